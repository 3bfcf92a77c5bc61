/*
 * Collects the fields of a settle card change request. Its update methods fill the fields one at a
 * time from the typed card number, the store detail, photo uploads and the chosen area. Parcelable
 * lets the partly filled object be written into a Parcel.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

import android.os.Parcelable
import com.alberix.huilaidian.merchant.apiservice.beans.StoreInfoDetail
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SettleCardChangeParams(
    var mercNo: String? = null,
    var settleName: String? = null,
    var settleCardNo: String? = null,
    var bankProv: String? = null,
    var bankName: String? = null,
    var bankBranchNo: String? = null,
    /** 结算卡照片（COS 文件编号） */
    var settleCardNoPic: String? = null,
    /** 结算授权书照片（COS 文件编号） */
    var settleAuthorizePic: String? = null
) : Parcelable {
    fun cardNoUpdate(cardNo: String?) {
        settleCardNo = cardNo
    }

    /** 结算户名沿用门店的结算账户名 */
    fun storeDetailUpdate(detail: StoreInfoDetail) {
        // Copies detail.settleAccount into settleName, replacing any name set before.
        settleName = detail.settleAccount
    }

    /** An upload of [field] ("settleCardNoPic" or "settleAuthorizePic") fills that photo's file id. */
    fun uploadFileUpdate(field: String, fileId: String) {
        // Any field name other than the two literals matches no branch, so both photo ids stay
        // unchanged.
        when (field) {
            "settleCardNoPic" -> settleCardNoPic = fileId
            "settleAuthorizePic" -> settleAuthorizePic = fileId
        }
    }

    fun areaNameUpdate(areaName: String?) {
        // The chosen area name is kept in bankProv, not in bankName.
        bankProv = areaName
    }
}
