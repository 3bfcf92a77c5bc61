/*
 * Refund parameters: order and payment numbers, password, and refund amount as a string.
 */
package com.alberix.huilaidian.merchant.apiservice.transflow

data class TransRefundParams(
    var orderNo: String? = null,
    var payNo: String? = null,
    var password: String? = null,
    var refundAmt: String? = null
)
