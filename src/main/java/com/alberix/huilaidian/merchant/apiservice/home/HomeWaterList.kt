/*
 * Holds one trade record: its ids, type, way, status, amount, times and customer name. Every field
 * is a nullable string, so amounts and times are not parsed here.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeWaterList(
    var tradeWaterId: String? = null,
    var channelWaterId: String? = null,
    var tradeType: String? = null,
    var tradeWay: String? = null,
    var tradeStatus: String? = null,
    var relationTradeStatus: String? = null,
    var tradeAmt: String? = null,
    var tradeTime: String? = null,
    var tradeEndDate: String? = null,
    var customerName: String? = null
)
