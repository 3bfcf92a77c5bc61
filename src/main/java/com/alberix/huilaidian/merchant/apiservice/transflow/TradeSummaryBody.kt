package com.alberix.huilaidian.merchant.apiservice.transflow

/** Totals of the trades a filter matches, amounts in yuan. */
data class TradeSummaryBody(
    var transAmt: String? = null,
    var refundAmt: String? = null,
    var preAuthorAmt: String? = null,
    var preAuthorCancelAmt: String? = null,
    var transNum: String? = null,
    var feeAmt: String? = null
)
