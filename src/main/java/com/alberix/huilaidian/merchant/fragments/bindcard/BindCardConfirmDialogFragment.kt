/*
 * Shows a confirmation dialog with the bank name and a spaced card number taken from its
 * arguments. When the positive button is tapped, it runs a callback set through
 * setOnConfirmListener. The negative button only dismisses the dialog.
 */
package com.alberix.huilaidian.merchant.fragments.bindcard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.showCardNoWithSpace
import net.welvenia.android.uikit.dialog.AlertDialogFragment

class BindCardConfirmDialogFragment : AlertDialogFragment() {

    /**
     * Defaults to a no-op, so confirming without a listener only closes the dialog. The listener
     * lives in a plain field and is not stored in the arguments.
     */
    private var mListener: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_bind_card_confirm)
        val args = BindCardConfirmDialogFragmentArgs.fromBundle(requireArguments())

        this.view?.findViewById<TextView>(R.id.tvBankName)?.text = args.bankName
        // A null card number is formatted as an empty string.
        this.view?.findViewById<TextView>(R.id.tvBankCardNo)?.text =
            showCardNoWithSpace(args.bankCardNo ?: "")

        setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }
        // The dialog is dismissed before the listener runs.
        setPositiveButton("确定") { dialog, which ->
            dialog.dismiss()
            mListener()
        }
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        this.mListener = listener
    }
}
