/*
 * Per-merchant trade totals; amount and count arrive as strings, not numbers.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

data class TradeSum(
    var mercNo: String? = null,
    var mercName: String? = null,
    var tradeAmt: String? = null,
    var tradeNum: String? = null
)
