/*
 * Auth status query, keyed by mrchNo alone, nullable by default.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

data class WXAuthStatusReqParam(
    var mrchNo: String? = null
)
