package com.alberix.huilaidian.merchant.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The user agreement shown from the older sign-up screen, closed by one button. */
class UserAgreementDialog(private val context: Context) {
    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle("用户服务协议")
        .setMessage("注册即表示您同意《用户服务协议》和《隐私政策》：我们仅为提供收款、账单和商户管理服务收集、使用您的手机号和交易信息，不会向第三方出售。")
        .setPositiveButton("我知道了", null)
        .show()
}
