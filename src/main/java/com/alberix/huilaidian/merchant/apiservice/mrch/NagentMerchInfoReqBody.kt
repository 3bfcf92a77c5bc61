/*
 * Carries only the merchant number for the merchant info query.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

data class NagentMerchInfoReqBody(
    var mercNo: String? = null
)
