/*
 * Shows a confirmation dialog with a real name and an ID card number taken from its navigation
 * arguments. It calls a listener set by the caller when the user confirms, while cancelling only
 * closes the dialog.
 */
package com.alberix.huilaidian.merchant.fragments.realname

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import net.welvenia.android.uikit.dialog.AlertDialogFragment

class RealNameConfirmDialogFragment : AlertDialogFragment() {

    /**
     * Starts as a no-op, so confirming before setOnConfirmListener is called just closes the
     * dialog.
     */
    private var mListener: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_real_name_confirm)
        val args = RealNameConfirmDialogFragmentArgs.fromBundle(requireArguments())
        this.view?.findViewById<TextView>(R.id.tvRealName)?.run {
            text = args.realName
        }
        this.view?.findViewById<TextView>(R.id.tvIdCardNo)?.run {
            text = args.idCardNo
        }
        setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }
        setPositiveButton("确定") { dialog, _ ->
            dialog.dismiss()
            // The dialog is dismissed first and the listener runs after that, so the callback runs
            // while the dialog is already closing.
            mListener()
        }
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        mListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
