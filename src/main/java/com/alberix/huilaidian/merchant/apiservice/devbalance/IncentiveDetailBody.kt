/*
 * Full detail of one incentive order, returned in IncentiveDetailResp: type, amount, status,
 * creation and receive times, merchant and device fields, memo and failReason; every field is an
 * optional String.
 */
package com.alberix.huilaidian.merchant.apiservice.devbalance

data class IncentiveDetailBody(
    var orderNo: String? = null,
    var typeDesc: String? = null,
    var incentiveAmt: String? = null,
    var incentiveStatus: String? = null,
    var createTime: String? = null,
    var receiveTime: String? = null,
    var nickName: String? = null,
    var mrchName: String? = null,
    var equipInfo: String? = null,
    var equipCsn: String? = null,
    var memo: String? = null,
    var failReason: String? = null
)
