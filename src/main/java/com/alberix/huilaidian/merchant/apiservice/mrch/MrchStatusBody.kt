/*
 * Holds a merchant's status reply and turns its string flags into Boolean checks. Each check
 * either compares a flag with a literal or hands it to String helpers, and a null flag always
 * reads as false.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

import android.os.Parcelable
import com.alberix.huilaidian.merchant.apiservice.annotation.mrchStatusDoing
import com.alberix.huilaidian.merchant.apiservice.annotation.mrchStatusFailure
import com.alberix.huilaidian.merchant.apiservice.annotation.mrchStatusSuccess
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MrchStatusBody(
    var mrchNo: String? = null,
    var workStatus: String? = null,
    var statusFlag: String? = null,
    var mrchStatus: String? = null,
    var mrchMsg: String? = null,
    var rectifyReason: String? = null,
    var needSupplement: String? = null,
    var needRectify: String? = null,
    /** 风控商户：1 是 */
    var riskStatus: String? = null,
    /** 风控申诉：1 申诉中，2 申诉失败 */
    var appealStatus: String? = null
) : Parcelable {
    /**
     * Returns true only for exactly "1"; null, "0" or any other text gives false.
     */
    fun isNeedSupplement(): Boolean = needSupplement == "1"

    val isNeedSupplement: Boolean
        @JvmName("needSupplementFlag") get() = isNeedSupplement()

    fun isNeedRectify(): Boolean = needRectify == "1"

    fun isRiskMerchant(): Boolean = riskStatus == "1"

    val isRiskMerchant: Boolean
        @JvmName("riskMerchantFlag") get() = isRiskMerchant()

    /**
     * Both flags must hold, so appealStatus "1" on a merchant whose riskStatus is null still gives
     * false.
     */
    fun isRiskCommitting(): Boolean = isRiskMerchant() && appealStatus == "1"

    fun isRiskFail(): Boolean = isRiskMerchant() && appealStatus == "2"

    /**
     * A null mrchStatus makes the safe call yield null, and null is not equal to true, so the
     * result is false.
     */
    fun mrchStatusSuccess(): Boolean = mrchStatus?.mrchStatusSuccess() == true

    fun mrchStatusFailure(): Boolean = mrchStatus?.mrchStatusFailure() == true

    fun mrchStatusDoing(): Boolean = mrchStatus?.mrchStatusDoing() == true
}
