package com.alberix.huilaidian.merchant.apiservice.mrch

import com.alberix.huilaidian.merchant.apiservice.annotation.mrchStatusDoing
import com.alberix.huilaidian.merchant.apiservice.annotation.mrchStatusFailure
import com.alberix.huilaidian.merchant.apiservice.annotation.mrchStatusSuccess

data class MrchStatusBody(
    var mrchNo: String? = null,
    var workStatus: String? = null,
    var statusFlag: String? = null,
    var mrchStatus: String? = null,
    var mrchMsg: String? = null,
    var rectifyReason: String? = null,
    var needSupplement: String? = null,
    var needRectify: String? = null
) {
    fun isNeedSupplement(): Boolean = needSupplement == "1"

    fun isNeedRectify(): Boolean = needRectify == "1"

    fun mrchStatusSuccess(): Boolean = mrchStatus?.mrchStatusSuccess() == true

    fun mrchStatusFailure(): Boolean = mrchStatus?.mrchStatusFailure() == true

    fun mrchStatusDoing(): Boolean = mrchStatus?.mrchStatusDoing() == true
}
