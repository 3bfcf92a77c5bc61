package com.alberix.huilaidian.merchant.apiservice.balance

/**
 * type is null unless set.
 */
data class TradeTypeReqParams(
        var type: String? = null
)
