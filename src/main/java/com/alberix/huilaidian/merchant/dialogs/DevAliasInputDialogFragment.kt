/*
 * Puts the alias handed in before the view exists into the input field and reports every later
 * edit to the listener. The caller adds the confirm button and learns the alias only through that
 * listener.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.alberix.huilaidian.merchant.R
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 设置设备别名：输入框 etAlias，下方 tvBadReason 提示别名不合规；按钮由调用方设置
 */
class DevAliasInputDialogFragment : AlertDialogFragment() {

    /**
     * Read once in onViewCreated, so it must be set before the view is created; a later call
     * doesn't change the shown text.
     */
    private var aliasText: CharSequence? = null

    private var aliasTextChanged: (CharSequence?) -> Unit = {}

    fun setAliasText(text: CharSequence?) {
        aliasText = text
    }

    fun setOnAliasTextChanged(listener: (CharSequence?) -> Unit) {
        aliasTextChanged = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("设置设备别名")
        setCustomView(R.layout.dialog_dev_alias_input)
        view.findViewById<EditText>(R.id.etAlias)?.apply {
            setText(aliasText)
            // Attached after setText, so the starting text isn't reported as an edit.
            doAfterTextChanged { aliasTextChanged(it) }
        }
        setNegativeButton("取消") { _, _ -> dismiss() }
    }
}
