package com.alberix.huilaidian.merchant.apiservice.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TradeDetail(
    var transStatus: String? = null
) : Parcelable
