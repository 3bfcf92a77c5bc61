package com.alberix.huilaidian.merchant.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/** The amount input of the older cash-out screen (yuan, two decimals) and its confirm button. */
object AmountInputUtils {
    fun setAmount(input: EditText, amount: Double) {
        val text = formatAmount(amount)
        input.setText(text)
        input.setSelection(text.length)
    }

    /** The button is enabled while the amount is at least [minAmount]. */
    fun bindConfirm(button: TextView, input: EditText, minAmount: Double) {
        val update = { button.isEnabled = (input.text?.toString()?.toDoubleOrNull() ?: 0.0) >= minAmount }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = update()
        })
        update()
    }
}
