/*
 * Shows a withdrawal's amount, fee and available balance, each as given after a "¥" sign; cancel
 * only dismisses, while confirm dismisses first and then runs the caller's listener.
 */
package com.alberix.huilaidian.merchant.balance.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.R

/** The withdraw screen's confirmation: amount, fee and balance (yuan); confirm closes it and goes on. */
class WithdrawConfirmDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_withdraw_confirm)
        findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
    }

    /**
     * No formatting is done here: "12.50" shows as "¥12.50", so pass the text already formatted.
     */
    fun setAmount(amount: String) {
        findViewById<TextView>(R.id.tvAmount).text = "\u00A5$amount"
    }

    fun setChargeAmt(chargeAmt: String) {
        findViewById<TextView>(R.id.tvChargeAmt).text = "手续费：\u00A5$chargeAmt"
    }

    fun setBalance(balance: String) {
        findViewById<TextView>(R.id.tvBalance).text = "可用余额：\u00A5$balance"
    }

    /**
     * Each call replaces the button's previous listener, since a view keeps one click listener.
     */
    fun setOnConfirm(listener: () -> Unit) = findViewById<View>(R.id.btnConfirm).setOnClickListener { dismiss(); listener() }
}
