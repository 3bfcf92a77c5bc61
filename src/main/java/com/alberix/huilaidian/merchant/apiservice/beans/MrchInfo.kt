package com.alberix.huilaidian.merchant.apiservice.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MrchInfo(
    var mercNo: String? = null,
    var mercName: String? = null,
    var mercCode: String? = null,
    var stoeId: String? = null,
    var storeName: String? = null,
    var mrchStatus: String? = null,
    var mercStatus: String? = null
) : Parcelable
