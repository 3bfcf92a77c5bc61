/*
 * Auto-cash settings returned: autoCashFlag and autoCashAmt, both optional Strings.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

data class AutoCashSetBody(
    var autoCashFlag: String? = null,
    var autoCashAmt: String? = null
)
