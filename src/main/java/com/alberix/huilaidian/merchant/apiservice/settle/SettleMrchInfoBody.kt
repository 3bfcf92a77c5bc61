package com.alberix.huilaidian.merchant.apiservice.settle

data class SettleMrchInfoBody(
    var autoCashFlag: String? = null,
    var autoCashAmt: String? = null
)
