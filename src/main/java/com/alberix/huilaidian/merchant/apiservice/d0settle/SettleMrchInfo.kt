package com.alberix.huilaidian.merchant.apiservice.d0settle

data class SettleMrchInfo(
    var mercNo: String? = null,
    var mercName: String? = null
)
