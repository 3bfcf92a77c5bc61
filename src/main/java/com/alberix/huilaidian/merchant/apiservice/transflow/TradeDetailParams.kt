/*
 * Identifies a trade by pay number or order number, with an optional refund permission check flag.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

data class TradeDetailParams(
    var payNo: String? = null,
    var orderNo: String? = null,
    var checkRefundPerm: String? = null
)
