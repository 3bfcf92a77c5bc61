package com.alberix.huilaidian.merchant.apiservice.home

data class HomeWaterList(
    var tradeStatus: String? = null
)
