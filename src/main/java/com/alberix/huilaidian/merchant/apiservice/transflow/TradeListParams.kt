package com.alberix.huilaidian.merchant.apiservice.transflow

data class TradeListParams(
    var currentPage: String? = null,
    var pageSize: String? = null,
    var mercNo: String? = null,
    var beginDate: String? = null,
    var endDate: String? = null,
    var payType: String? = null,
    var transType: String? = null,
    var transStatus: String? = null,
    var devSn: String? = null,
    var devType: String? = null,
    /** The balance bill (a subsidy) whose trades are asked for. */
    var cashNo: String? = null
)
