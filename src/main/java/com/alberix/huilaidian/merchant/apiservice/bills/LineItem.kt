/*
 * One point of a trade line: date, count and amount, all Strings.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

data class LineItem(
    var transDate: String? = null,
    var transNum: String? = null,
    var transAmt: String? = null
)
