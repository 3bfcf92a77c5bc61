/*
 * Pairs a month with its settle amount; both are nullable strings defaulting to empty.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

data class MonthAmt(
    var month: String? = "",
    var settleAmt: String? = "") {
}
