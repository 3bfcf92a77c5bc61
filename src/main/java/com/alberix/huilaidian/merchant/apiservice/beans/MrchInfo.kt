/*
 * Parcelable merchant record as the server sends it, every field an optional String except the
 * nested SettleInfo. The derived flags compare those strings against fixed codes: mercSource "2",
 * starMerc and needSupplement "1", and orgNo against Organization constants. Several accessors
 * carry JvmName, so Java callers use the names given there.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import android.os.Parcelable
import com.alberix.huilaidian.merchant.apiservice.annotation.Organization
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MrchInfo(
    var mercNo: String? = null,
    var mercName: String? = null,
    var mercCode: String? = null,
    var stoeId: String? = null,
    var storeName: String? = null,
    var mrchStatus: String? = null,
    var mercStatus: String? = null,
    var mercSource: String? = null,
    var orgNo: String? = null,
    var starMerc: String? = null,
    var needSupplement: String? = null,
    var mercLimitTime: String? = null,
    var crpPhoneNo: String? = null,
    var settleInfo: SettleInfo? = null,
    var settleCard: String? = null,
    var settleBankName: String? = null,
    var settleFee: String? = null,
    var stlSign: String? = null,
    var dayAmount: String? = null,
    var monthAmount: String? = null,
    var lastDayCompare: String? = null,
    var lastMonthCompare: String? = null,
    var rectifyStatus: String? = null,
    var rectifyReason: String? = null,
    var affStatue: String? = null,
    /** 该商户的微信交易通知开关（Switch 的 code） */
    var mercNotifyOnOff: String? = null
) : Parcelable {
    /** 国通渠道的商户（商户来源 2） */
    val isGuoTong: Boolean
        /**
         * JvmName is needed because the getter's default JVM name, isGuoTong(), would clash with
         * the function below.
         */
        @JvmName("guoTong") get() = mercSource == "2"

    fun isGuoTong(): Boolean = isGuoTong

    /**
     * True for either of the two EMS organization numbers.
     */
    val isEms: Boolean
        get() = orgNo == Organization.EMS_ZJ.orgNo || orgNo == Organization.EMS_HN.orgNo

    val isGuangZhouXingYe: Boolean
        get() = orgNo == Organization.GZ_XY.orgNo

    /**
     * Only exactly "1" counts; null, "0" or anything else gives false.
     */
    val isStarMerchant: Boolean
        get() = starMerc == "1"

    val isNeedSupplement: Boolean
        /**
         * Java callers see this getter as needSupplementFlag().
         */
        @JvmName("needSupplementFlag") get() = needSupplement == "1"

    fun crpPhoneNo(): String? = crpPhoneNo
}
