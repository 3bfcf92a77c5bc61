package com.alberix.huilaidian.merchant.apiservice.balance

/**
 * typeList stays null, not empty, when unset.
 */
data class TradeTypeRespBody(
        var typeList: List<TradeType>? = null
)
