/*
 * Holds the trade summary reply: an Int total, the current merchant's sums and an ArrayList of
 * sums.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

data class MerchantTradeSumBody(
    var totalNum: Int? = null,
    var currentMercInfo: List<TradeSum>? = null,
    var tradeSumList: ArrayList<TradeSum>? = null
)
