/*
 * Auto-cash update for one merchant: flag and amount, all Strings.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

data class AutoCashSetParams(
    var mercNo: String? = null,
    var autoCashFlag: String? = null,
    var autoCashAmt: String? = null
)
