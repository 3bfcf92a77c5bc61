/*
 * Two-button dialog with a fixed custom layout. Cancel dismisses it, while the positive button
 * runs the callback registered through setOnConfirmListener.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import android.view.View
import com.alberix.huilaidian.merchant.R
import net.welvenia.android.uikit.dialog.AlertDialogFragment

class WithdrawDoubleDialogFragment : AlertDialogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.withdraw_double_dialog_fragment)
        setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
        setPositiveButton("去验证") { _, _ ->
            mListener()
        }
    }

    /**
     * Starts as a no-op, so confirming without a registered listener does nothing. Each call to
     * setOnConfirmListener replaces the previous listener.
     */
    private var mListener:()->Unit = {}

    fun setOnConfirmListener(listener:()->Unit){
        mListener = listener
    }
}
