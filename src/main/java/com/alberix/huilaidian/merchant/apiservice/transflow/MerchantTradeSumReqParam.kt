/*
 * Holds the trade summary query. currentPage is its only non-null field and defaults to "1".
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

data class MerchantTradeSumReqParam(
    var type: String? = null,
    var pageSize: String? = null,
    var currentPage: String = "1",
    var mercNo: String? = null
)
