/*
 * Identifies the trade whose status is asked: payment number and outer order number.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

data class TradeStatusParams(
    var payNo: String? = null,
    var outOrderNo: String? = null
)
