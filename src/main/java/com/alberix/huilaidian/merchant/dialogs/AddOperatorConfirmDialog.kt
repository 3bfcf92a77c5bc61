/*
 * A dialog asking the user to confirm a new operator's name, account and password. The setters may
 * run before the view exists. They always store the value and write it to the TextView only when
 * that view is present. onViewCreated then pushes the stored values into the views, with null
 * shown as empty text. Confirming dismisses the dialog first and then runs the listener.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.os.Bundle
import android.view.View
import com.alberix.huilaidian.merchant.R
import kotlinx.android.synthetic.main.dialog_operator_add_confirm.*
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 添加操作员确认对话框
 */

class AddOperatorConfirmDialog : AlertDialogFragment() {

    private var userName: CharSequence? = null
    private var account: CharSequence? = null
    private var password: CharSequence? = null

    //确定按钮的点击监听，默认不做任何事
    private var listener: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setCustomView(R.layout.dialog_operator_add_confirm)
        setTitle("创建员工")

        setUserName(userName ?: "")
        setAccount(account ?: "")
        setPassword(password ?: "")

        setPositiveButton("确定") { _, _ ->
            dismiss()
            listener()
        }

        setNegativeButton("取消") { _, _ ->
            dismiss()
        }
    }

    /**
     * Returning this lets callers chain the call after construction.
     */
    fun setListener(listener: () -> Unit): AddOperatorConfirmDialog {
        this.listener = listener
        return this
    }


    fun setUserName(userName: CharSequence) {
        // The synthetic view lookup is null before the view is created, so the value is only kept
        // in the field until onViewCreated.
        tvUserName?.let {
            it.text = userName
        }
        this.userName = userName
    }

    fun setAccount(account: CharSequence) {
        tvAccount?.let {
            it.text = account
        }
        this.account = account
    }

    fun setPassword(password: CharSequence) {
        tvPassword?.let {
            it.text = password
        }
        this.password = password
    }
}
