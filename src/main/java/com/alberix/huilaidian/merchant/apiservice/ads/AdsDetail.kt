package com.alberix.huilaidian.merchant.apiservice.ads

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AdsDetail(
    var adsId: String? = null,
    var adsTitle: String? = null,
    var adsType: String? = null,
    var adsImgUrl: String? = null,
    var adsFlowUrl: String? = null,
    var showFrequency: String? = null,
    var adsInvalidDate: String? = null,
    var localImageRes: Int? = null
) : Parcelable
