/*
 * Shows a withdrawal confirmation dialog. It reads amount, fee, rate and minimum-fee strings from
 * SettlePickConfirmDialogFragmentArgs, writes them into the custom layout and shows or hides the
 * receipt reminder row. Pressing the withdraw button calls the listener stored by
 * setOnConfirmListener, so the caller must set it before that tap or the empty default runs
 * instead.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 结算提现确认Dialog
 */
class SettlePickConfirmDialogFragment: AlertDialogFragment() {

    // 提现回调
    private var mListener: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.settle_pick_confirm_dialog_fragment)

        // requireArguments throws when the dialog was shown without arguments, and fromBundle
        // throws when any of the four string keys is missing or null.
        val args: SettlePickConfirmDialogFragmentArgs =
            SettlePickConfirmDialogFragmentArgs.fromBundle(requireArguments())

        // 提现金额
        requireView().findViewById<TextView>(R.id.tvCashAmt)?.let {
            // Values are shown exactly as passed, with no number formatting, so a cashAmt of
            // "100.00" displays as ¥100.00.
            it.text = "¥${args.cashAmt}"
        }

        // 手续费
        requireView().findViewById<TextView>(R.id.tvChargeAmt)?.let {
            it.text = "${args.chargeAmt} 元"
        }

        // 手续费费率
        requireView().findViewById<TextView>(R.id.tvRate)?.let {
            it.text = "${args.rate}%"
        }

        // 最低手续费
        requireView().findViewById<TextView>(R.id.tvMinChargeAmt)?.let {
            it.text = "(最低 ${args.minChargeAmt})"
        }

        // 是否展示：小票提醒
        if (args.isShowPrompt) {
            requireView().findViewById<LinearLayout>(R.id.llReceiptPrompt).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llReceiptPrompt).visibility = View.GONE
        }

        setTitle("提现金额")
        setNegativeButton("取消"){ dialog, which ->

        }
        setPositiveButton("提现"){ dialog, which ->
            mListener()
        }
    }

    /**
     * 设置确定提现按钮的回调
     */
    fun setOnConfirmListener(listener: () -> Unit) {
        // The listener lives in a plain field, so a recreated dialog instance starts again with
        // the empty default until the caller sets it again.
        this.mListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
