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
    private var positiveText: CharSequence = "确定"

    fun title(title: CharSequence) = apply { this.title = title }

    fun content(content: CharSequence) = apply { this.content = content }

    fun tip(tip: CharSequence) = apply { this.tip = tip }

    fun onConfirm(action: () -> Unit) = apply { onConfirm = action }

    // the older home's names for the same parts
    fun setTitle(text: CharSequence) = title(text)

    fun setContent(text: CharSequence) = content(text)

    fun setMessage(text: CharSequence) = content(text)

    fun setPositiveButton(text: CharSequence) = apply { positiveText = text }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(if (tip.isEmpty()) content else "$content\n\n$tip")
        .setCancelable(false)
        .setPositiveButton(positiveText) { _, _ -> onConfirm?.invoke() }
        .show()
}
