/*
 * Parcelable area record with areaId, areaName and parAreaId, passable in an Intent or Bundle.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AreaInfo(
    var areaId: String? = null,
    var areaName: String? = null,
    var parAreaId: String? = null
) : Parcelable
