/*
 * Reset input: mobile number, verification code and the password to set.
 */
package com.alberix.huilaidian.merchant.apiservice.user

data class ResetPasswordReqParam(
    var mobileNo: String? = null,
    var verifyCode: String? = null,
    var password: String? = null
)
