package com.alberix.huilaidian.merchant.apiservice.home

data class HomeWaterList(
    var tradeStatus: String? = null,
    var tradeWaterId: String? = null,
    var tradeWay: String? = null,
    var tradeType: String? = null,
    var customerName: String? = null,
    var relationTradeStatus: String? = null,
    var tradeEndDate: String? = null,
    var tradeAmt: String? = null
)
