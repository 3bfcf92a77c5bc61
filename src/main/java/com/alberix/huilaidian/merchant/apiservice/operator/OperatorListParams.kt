package com.alberix.huilaidian.merchant.apiservice.operator

data class OperatorListParams(
    var curPage: String? = null,
    var pageSize: String? = null
)
