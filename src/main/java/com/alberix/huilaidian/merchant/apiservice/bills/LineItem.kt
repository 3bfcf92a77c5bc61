package com.alberix.huilaidian.merchant.apiservice.bills

/** One day of a monthly bill's line charts: transDate "yyyy-MM-dd", amount in yuan. */
data class LineItem(
    var transDate: String? = null,
    var transAmt: String? = null,
    var transNum: String? = null
)
