/*
 * Wraps one optional trade date string, which is null by default.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeAmt (
    var tradeDate: String? = null
)
