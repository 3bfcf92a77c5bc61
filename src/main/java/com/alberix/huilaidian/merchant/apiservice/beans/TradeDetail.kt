package com.alberix.huilaidian.merchant.apiservice.beans

import com.alberix.huilaidian.merchant.apiservice.annotation.TransStatusAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.customer.CustomerInfo

/**
 * One trade: amounts in yuan, transTime "yyyy-MM-dd HH:mm:ss". A refund names its pay trade in
 * originalNo; a pay trade lists its refunds. customerIdFlag "1": the payer's openid is known.
 * A failed pay or status answer carries its code and message in transCode / transMsg.
 */
data class TradeDetail(
    var payNo: String? = null,
    var orderNo: String? = null,
    var outOrderNo: String? = null,
    var transAmt: String? = null,
    var transType: String? = null,
    var transStatus: String? = null,
    var transTime: String? = null,
    var transFee: String? = null,
    var payType: String? = null,
    var paySource: String? = null,
    var mercNo: String? = null,
    var mercName: String? = null,
    var stoeNo: String? = null,
    var storeName: String? = null,
    var remark: String? = null,
    var transRemark: String? = null,
    var customerName: String? = null,
    var customerIdFlag: String? = null,
    var customerInfo: CustomerInfo? = null,
    var refundableAmt: String? = null,
    var refundInfoList: List<RefundInfo>? = null,
    var authCode: String? = null,
    var devSn: String? = null,
    var devType: String? = null,
    var devNickName: String? = null,
    var originalNo: String? = null,
    var transCode: String? = null,
    var transMsg: String? = null
) {
    /** An error answer turned into a trade result (B2CPayViewModel). */
    constructor(code: String?, msg: String?) : this(transCode = code, transMsg = msg)

    val isPay: Boolean
        get() = transType == TransTypeAnnotation.TYPE_PAY.value

    /** The payment is still being processed or waits for the payer. */
    val isDoing: Boolean
        get() = transStatus == TransStatusAnnotation.STATUS_PROCESSING.value || transStatus == TransStatusAnnotation.STATUS_PENDING.value
}
