/*
 * Wraps AddOperatorConfirmDialog: each setter forwards its text to the wrapped dialog, onConfirm
 * sets its listener, and show attaches it under a fixed tag.
 */
package com.alberix.huilaidian.merchant.operatorx

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alberix.huilaidian.merchant.dialogs.AddOperatorConfirmDialog

/** The older add screen's confirmation before a staff member is created: the app's AddOperatorConfirmDialog. */
class OperatorCreateDialog(private val context: Context) {
    private val dialog = AddOperatorConfirmDialog()

    fun setName(name: CharSequence) = dialog.setUserName(name)

    fun setOperatorNo(operatorNo: CharSequence) = dialog.setAccount(operatorNo)

    fun setPassword(password: CharSequence) = dialog.setPassword(password)

    fun onConfirm(action: () -> Unit) {
        dialog.setListener(action)
    }

    /**
     * The cast requires the context to be a FragmentActivity; any other context throws
     * ClassCastException.
     */
    fun show() = dialog.show((context as FragmentActivity).supportFragmentManager, "OperatorCreateDialog")
}
