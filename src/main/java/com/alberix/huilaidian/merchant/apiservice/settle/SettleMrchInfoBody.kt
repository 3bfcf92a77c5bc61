package com.alberix.huilaidian.merchant.apiservice.settle

data class SettleMrchInfoBody(
    var mercNo: String? = null,
    var mercName: String? = null,
    var cardNo: String? = null,
    var bankName: String? = null,
    var settleRate: String? = null,
    var minServiceAmt: String? = null,
    var minSettleAmt: String? = null,
    var singleMaxAmt: String? = null,
    var availBalance: String? = null,
    var autoCashFlag: String? = null,
    var autoCashAmt: String? = null,
    var liftingAmts: List<String>? = null
)
