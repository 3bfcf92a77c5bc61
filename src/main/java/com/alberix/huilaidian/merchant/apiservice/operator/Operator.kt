package com.alberix.huilaidian.merchant.apiservice.operator

data class Operator(
    var operateNo: String? = null,
    var storeInfos: List<StoreInfo>? = null
)
