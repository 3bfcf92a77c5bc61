/*
 * Looks up one incentive by orderNo for IncentiveDetailReq.
 */
package com.alberix.huilaidian.merchant.apiservice.devbalance

data class IncentiveDetailParams(
    var orderNo: String? = null
)
