package com.alberix.huilaidian.merchant.fragments.subsidies

import android.view.View

/** Adapts a Kotlin function to [View.OnClickListener]. */
internal class ClickListenerAdapter(
    private val function: (v: View) -> Unit
) : View.OnClickListener {
    /**
     * Passes the clicked view unchanged to the wrapped function.
     */
    override fun onClick(view: View) {
        function(view)
    }
}
