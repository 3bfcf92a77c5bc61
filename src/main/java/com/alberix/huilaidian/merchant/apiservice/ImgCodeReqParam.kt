/*
 * A single nullable mobile number; by default Gson omits it when null.
 */
package com.alberix.huilaidian.merchant.apiservice

data class ImgCodeReqParam(
    var mobileNo: String? = null
)
