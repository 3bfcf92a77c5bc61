/*
 * Registration input: mobile number, its verification code, and the password.
 */
package com.alberix.huilaidian.merchant.apiservice.user

data class RegisterReqParam(
    var mobileNo: String? = null,
    var verifyCode: String? = null,
    var password: String? = null
)
