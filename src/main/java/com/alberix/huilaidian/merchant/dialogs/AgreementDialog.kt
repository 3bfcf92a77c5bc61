package com.alberix.huilaidian.merchant.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The service agreement asked once before the older login: agree or refuse, reported to the
 * result listener (true when agreed); it cannot be dismissed otherwise.
 */
class AgreementDialog(private val context: Context) {
    private var onResult: ((Boolean) -> Unit)? = null

    fun setOnResultListener(listener: (Boolean) -> Unit) = apply { onResult = listener }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle("用户服务协议")
        .setMessage("请您务必审慎阅读、充分理解《用户服务协议》和《隐私政策》各条款，我们会按照协议收集、使用您的个人信息。\n\n如您同意，请点击“同意”开始接受我们的服务。")
        .setCancelable(false)
        .setNegativeButton("不同意") { _, _ -> onResult?.invoke(false) }
        .setPositiveButton("同意") { _, _ -> onResult?.invoke(true) }
        .show()
}
