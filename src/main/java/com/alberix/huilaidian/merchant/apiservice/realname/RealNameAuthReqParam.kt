/*
 * Holds the real-name verification fields: name, ID card number, ID card front and back ids, bank
 * card, mobile number and verification code. All of them are nullable strings.
 */
package com.alberix.huilaidian.merchant.apiservice.realname

data class RealNameAuthReqParam(
    var name: String? = null,
    var idCardNo: String? = null,
    var idCardFrontId: String? = null,
    var idCardBackId: String? = null,
    var bankCardNo: String? = null,
    var mobileNo: String? = null,
    var verifyCode: String? = null
)
