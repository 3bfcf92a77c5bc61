package com.alberix.huilaidian.merchant.apiservice.balance

/**
 * All three are nullable text and stay null when unset.
 */
data class TradeType(
        var tradeType: String? = null,
        var typeName: String? = null,
        var showType: String? = null
)
