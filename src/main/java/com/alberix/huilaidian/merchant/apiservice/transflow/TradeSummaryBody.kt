/*
 * Summary totals, all strings: trade amount and count, refunds, fees, pre-authorizations and their
 * cancellations.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

data class TradeSummaryBody(
    var transAmt: String? = null,
    var transNum: String? = null,
    var refundAmt: String? = null,
    var feeAmt: String? = null,
    var preAuthorAmt: String? = null,
    var preAuthorCancelAmt: String? = null
)
