/*
 * Holds a title, a message, both button texts and a confirm action, each set by a method that
 * returns this object, and builds and shows a platform AlertDialog from them in show. The second
 * names (setMessage, setNegativeText, setPositiveText, onConfirm) only forward to the first.
 * Values are read only when show runs.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A titled message with a cancel and a confirm button (the older screens' questions); confirm
 * closes the dialog, then runs the confirm action.
 */
class ConfirmDialog(private val context: Context) {
    private var title: CharSequence = ""
    private var message: CharSequence = ""
    /**
     * The cancel button has no listener, so it only closes the dialog.
     */
    private var cancelText: CharSequence = "取消"
    private var confirmText: CharSequence = "确定"
    private var onConfirm: (() -> Unit)? = null

    fun setTitleText(title: CharSequence) = apply { this.title = title }

    fun setMessageText(message: CharSequence) = apply { this.message = message }

    fun setMessage(message: CharSequence) = setMessageText(message)

    fun setCancelText(text: CharSequence) = apply { cancelText = text }

    fun setNegativeText(text: CharSequence) = setCancelText(text)

    fun setConfirmText(text: CharSequence) = apply { confirmText = text }

    fun setPositiveText(text: CharSequence) = setConfirmText(text)

    fun setOnConfirm(action: () -> Unit) = apply { onConfirm = action }

    fun onConfirm(action: () -> Unit) = setOnConfirm(action)

    /**
     * With no confirm action set, the confirm button just closes the dialog.
     */
    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(cancelText, null)
        .setPositiveButton(confirmText) { _, _ -> onConfirm?.invoke() }
        .show()
}
