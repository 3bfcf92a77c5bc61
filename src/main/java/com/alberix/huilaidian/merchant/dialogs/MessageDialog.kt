package com.alberix.huilaidian.merchant.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A message with one button that closes it. */
class MessageDialog(context: Context, message: String) : AlertDialog(context) {
    init {
        setMessage(message)
        setButton(BUTTON_POSITIVE, "确定") { dialog, _ -> dialog.dismiss() }
    }
}
