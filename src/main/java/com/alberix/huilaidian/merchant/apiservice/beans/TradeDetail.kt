package com.alberix.huilaidian.merchant.apiservice.beans

import com.alberix.huilaidian.merchant.apiservice.annotation.TransStatusAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.customer.CustomerInfo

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
    var mercNo: String? = null,
    var mercName: String? = null,
    var stoeNo: String? = null,
    var remark: String? = null,
    var transRemark: String? = null,
    var customerName: String? = null,
    var customerInfo: CustomerInfo? = null,
    var refundableAmt: String? = null,
    var refundInfoList: List<RefundInfo>? = null,
    var authCode: String? = null,
    var devSn: String? = null,
    var devType: String? = null,
    var devNickName: String? = null,
    var originalNo: String? = null,
    var openId: String? = null,
    var code: String? = null,
    var msg: String? = null
) {
    val isPay: Boolean
        get() = transType == TransTypeAnnotation.TYPE_PAY.value

    /** The payment is still being processed or waits for the payer. */
    val isDoing: Boolean
        get() = transStatus == TransStatusAnnotation.STATUS_PROCESSING.value || transStatus == TransStatusAnnotation.STATUS_PENDING.value

    fun hasOpenId(): Boolean = !openId.isNullOrEmpty()
}
