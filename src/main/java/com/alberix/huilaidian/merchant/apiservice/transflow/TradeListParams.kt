package com.alberix.huilaidian.merchant.apiservice.transflow

data class TradeListParams(
    var currentPage: String? = null,
    var pageSize: String? = null
)
