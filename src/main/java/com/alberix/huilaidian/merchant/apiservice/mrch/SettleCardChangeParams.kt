package com.alberix.huilaidian.merchant.apiservice.mrch

data class SettleCardChangeParams(
    var mercNo: String? = null
)
