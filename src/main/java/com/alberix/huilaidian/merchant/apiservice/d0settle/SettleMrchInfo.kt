/*
 * Parcelable per-merchant entry of SettleHomePageBody: settleType with curBalance and
 * availBalance, all Strings.
 */
package com.alberix.huilaidian.merchant.apiservice.d0settle

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SettleMrchInfo(
    var mercNo: String? = null,
    var mercName: String? = null,
    var settleType: String? = null,
    var curBalance: String? = null,
    var availBalance: String? = null
) : Parcelable
