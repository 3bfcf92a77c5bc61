package com.alberix.huilaidian.merchant.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A part of a form that shows only when made visible, with its rows (the role a ViewStub plays):
 * its visibility is handed to its direct children, so a hidden part's rows count as hidden.
 */
class FormSection @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setVisibility(visibility)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        for (i in 0 until childCount) getChildAt(i).visibility = visibility
    }
}
