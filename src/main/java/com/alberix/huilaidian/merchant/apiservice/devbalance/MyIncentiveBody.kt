package com.alberix.huilaidian.merchant.apiservice.devbalance

data class MyIncentiveBody(
    var accruingAmt: String? = null,
    var totalNum: Int = 0,
    var incentiveList: List<IncentiveObj>? = null
)
