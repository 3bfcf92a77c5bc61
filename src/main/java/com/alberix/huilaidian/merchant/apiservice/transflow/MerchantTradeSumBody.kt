package com.alberix.huilaidian.merchant.apiservice.transflow

/** totalNum counts the merchants; currentMercInfo holds the asked merchant's own sum. */
data class MerchantTradeSumBody(
    var totalNum: Int? = null,
    var currentMercInfo: List<TradeSum>? = null,
    var tradeSumList: List<TradeSum>? = null
)
