/*
 * Parcelable count of devices for one devFormType and devType pair, listed in
 * DevListBody.deviceDetails; count is a String.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceTypeCountInfo(
    var devFormType: String? = null,
    var devType: String? = null,
    var count: String? = null
) : Parcelable
