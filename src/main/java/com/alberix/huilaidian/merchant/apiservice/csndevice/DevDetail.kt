package com.alberix.huilaidian.merchant.apiservice.csndevice

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DevDetail(
    var devSn: String? = null,
    var trmNo: String? = null,
    var devName: String? = null,
    var devFormType: String? = null,
    var devType: String? = null,
    var relativeDevice: List<DevInfo>? = null
) : Parcelable
