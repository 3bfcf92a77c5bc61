/*
 * Holds the trade list reply: a string total count and the listed TradeDetail records.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail

data class TradeListBody(
    var totalNum: String? = null,
    var tradeInfoList: List<TradeDetail>? = null
)
