/*
 * Withdrawal confirmation dialog that shows the amount and runs a caller-supplied callback on the
 * positive button. pickAmt may be set before or after the view exists. Its setter writes the
 * formatted text only when a view is present, so onViewCreated reassigns it after the custom
 * layout is installed.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import net.welvenia.android.uikit.dialog.AlertDialogFragment

class WithdrawConfirmDialogFragment : AlertDialogFragment() {
    var pickAmt: String = ""
        set(value) {
            field = value
            view?.findViewById<TextView>(R.id.tvWithdrawAmt)?.apply {
                text = "¥${yuan2formatYuan(field, false)}"
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.withdraw_confirm_dialog_fragment)
        // Re-apply the amount now that the view exists
        pickAmt = pickAmt
        title = "余额提现"
        setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
        setPositiveButton("确定") { _, _ ->
            mListener()
        }
    }

    /**
     * Defaults to a no-op, so confirming before setOnConfirmListener is called does nothing. A
     * later call replaces the earlier listener.
     */
    private var mListener: () -> Unit = {}

    fun setOnConfirmListener(listener: () -> Unit) {
        mListener = listener
    }
}
