package com.alberix.huilaidian.merchant.apiservice.transflow

data class MerchantTradeSumReqParam(
    var type: String? = null,
    var pageSize: String? = null,
    var currentPage: String? = null,
    var mercNo: String? = null
)
