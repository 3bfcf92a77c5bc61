package com.alberix.huilaidian.merchant.apiservice.csndevice

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DevInfo(
    var devSn: String? = null,
    var trmNo: String? = null,
    var devName: String? = null,
    var devFormType: String? = null,
    var devType: String? = null,
    var devUrl: String? = null,
    var relateStatus: String? = null,
    var bindStatus: String? = null,
    var bindTime: String? = null
) : Parcelable
