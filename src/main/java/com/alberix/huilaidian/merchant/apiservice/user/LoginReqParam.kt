/*
 * Login parameters: mobile number with password, plus a unionId, all nullable.
 */
package com.alberix.huilaidian.merchant.apiservice.user

data class LoginReqParam(
    var mobileNo: String? = null,
    var password: String? = null,
    var unionId: String? = null
)
