package com.alberix.huilaidian.merchant.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A notice with a title, its text and a smaller hint below, closed by one confirm button, which
 * then runs the confirm action.
 */
class ConfirmDialog2(private val context: Context) {
    private var title: CharSequence = ""
    private var content: CharSequence = ""
    private var tip: CharSequence = ""
    private var onConfirm: (() -> Unit)? = null

    fun title(title: CharSequence) = apply { this.title = title }

    fun content(content: CharSequence) = apply { this.content = content }

    fun tip(tip: CharSequence) = apply { this.tip = tip }

    fun onConfirm(action: () -> Unit) = apply { onConfirm = action }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(if (tip.isEmpty()) content else "$content\n\n$tip")
        .setCancelable(false)
        .setPositiveButton("确定") { _, _ -> onConfirm?.invoke() }
        .show()
}
