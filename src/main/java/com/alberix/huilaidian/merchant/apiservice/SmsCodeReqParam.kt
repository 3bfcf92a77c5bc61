/*
 * Two nullable strings with defaults, so SmsCodeReqParam() builds an empty instance.
 */
package com.alberix.huilaidian.merchant.apiservice

data class SmsCodeReqParam(
    var mobileNo: String? = null,
    var type: String? = null
)
