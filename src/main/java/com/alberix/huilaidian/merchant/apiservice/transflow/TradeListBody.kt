package com.alberix.huilaidian.merchant.apiservice.transflow

import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail

/** One page of trades; totalNum counts every trade the filter matches. */
data class TradeListBody(
    var totalNum: String? = null,
    var tradeInfoList: List<TradeDetail>? = null
)
