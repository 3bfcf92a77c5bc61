/*
 * Holds the helpers that the page uses to color the remaining limit and to format the used amount.
 */
@file:JvmName("SubsidiesLimitPageFragmentKt")

package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import com.alberix.huilaidian.merchant.apiservice.LimitType
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.alberix.huilaidian.merchant.utils.getDouble
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan

/**
 * True only for flag "1" or "2" when remaining is at most 10% of total; with total 1000, a
 * remaining 100 warns but 100.01 does not.
 */
val SubsidyLimit.isWarning: Boolean
    get() = (limitFlag == "1" || limitFlag == "2") && (limitQuotaRemain.getDouble() <= limitQuotaTotal.getDouble() * 0.10)
fun getLimitUse(subsidiesLimit: SubsidyLimit): String {
    // Only the two limit-type codes give a formatted amount; any other flag, including null, gives
    // " -- ".
    return when (subsidiesLimit.limitFlag) {
        LimitType.TRANCE_SUBSIDY_LIMIT.typeCode, LimitType.FEE_SUBSIDY_LIMIT.typeCode -> {
            val limitQuotaUse = subsidiesLimit.limitQuotaUse
            yuan2formatYuan(limitQuotaUse, true)
        }
        else -> " -- "
    }
}
