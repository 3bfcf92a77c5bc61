package com.alberix.huilaidian.merchant.apiservice.transflow

/** The trade list filter: times "yyyy-MM-dd HH:mm:ss"; a null or empty field matches all. */
data class TradeListParams(
    var currentPage: String? = null,
    var pageSize: String? = null,
    var mercNo: String? = null,
    var devSn: String? = null,
    var devType: String? = null,
    var transStatus: String? = null,
    var transType: String? = null,
    var payType: String? = null,
    var beginDate: String? = null,
    var endDate: String? = null
)
