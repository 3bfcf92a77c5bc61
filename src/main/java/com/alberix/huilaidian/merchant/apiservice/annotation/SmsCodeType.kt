/*
 * Lists the SMS verification purposes with the code for each. The codes skip from "8" to "11".
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

enum class SmsCodeType(val code: String, val desc: String) {
    REGISTER("1", "注册"),
    FORGOT_PASSWORD("2", "忘记密码"),
    BALANCE_WITHDRAWAL("3","余额提现"),
    MERCH_BIND("4","商户绑定"),
    MODIFY_PHONE("5","手机号修改"),
    REAL_NAME_VERIFY("6","实名认证"),
    WE_CHAT_BIND("7","微信绑定"),
    CANCEL_REGISTER("8","用户注销"),
    UNBIND_OFFICIAL_ACCOUNT("11","公众号解绑"),
}
