/*
 * Request body that binds a WeChat identity, given by unionId and openId, to a mobile number,
 * verification code, password and role.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

data class WxBindReqParam(
        var mobileNo: String? = null,
        var verifyCode: String? = null,
        var unionId: String? = null,
        var openId: String? = null,
        var password: String? = null,
        var role: String? = null


)
