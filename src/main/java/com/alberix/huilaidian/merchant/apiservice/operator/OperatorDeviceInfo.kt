/*
 * A Parcelable device entry listed under a store. Its relation flag and related operators are kept
 * as plain strings.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OperatorDeviceInfo(
    var devSn: String? = null,
    var deviceName: String? = null,
    var deviceTypeName: String? = null,
    var operatorRelationFlag: String? = null,
    var relatedOperators: String? = null
) : Parcelable
