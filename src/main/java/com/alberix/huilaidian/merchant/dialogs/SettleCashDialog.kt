package com.alberix.huilaidian.merchant.dialogs

import android.app.Dialog
import android.content.Context
import com.alberix.huilaidian.merchant.R

/**
 * The cash-out confirmation of the older settlement screen: amount, rate, charge, amount received,
 * the phone the code goes to, the code input and the confirm button (the screen fills and wires them).
 */
class SettleCashDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_settle_cash)
    }
}
