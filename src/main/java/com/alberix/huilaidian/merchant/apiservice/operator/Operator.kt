/*
 * Describes one operator: account, mobile number, password, action code, refund permission and
 * linked stores, each store carrying its devices. It serves both as the OperatorDetailResp body
 * and as the OperatorSetReq parameter.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Operator(
    var operateNo: String? = null,
    var operateName: String? = null,
    var operateMblNo: String? = null,
    var operatePwd: String? = null,
    var operate: String? = null,
    var refundPermission: String? = null,
    var creTime: String? = null,
    var storeInfos: List<StoreInfo>? = null
) : Parcelable {
    /** 退款权限：refundPermission 为 "1" 时开启 */
    val isRefundable: Boolean get() = refundPermission == "1"
}
