package com.alberix.huilaidian.merchant.apiservice

/**
 * A default for every parameter gives a no-arg constructor; unset fields stay null.
 */
data class MobileModifyParams(
    var mobileNo: String? = null,
    var verifyCode: String? = null,
    var busType: String? = null,
    var modifyType: String? = null,
    var mercNo: String? = null
)
