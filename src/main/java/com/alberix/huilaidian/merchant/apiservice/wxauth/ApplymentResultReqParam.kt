/*
 * Applyment result query, keyed by mrchNo alone, nullable by default.
 */
package com.alberix.huilaidian.merchant.apiservice.wxauth

data class ApplymentResultReqParam(
    var mrchNo: String? = null
)
