/*
 * A Parcelable store entry that links a store to its merchant and device list. Operator.storeInfos
 * and StoreListWithDevicesBody both hold lists of it.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StoreInfo(
    var stoeNo: String? = null,
    var stoeName: String? = null,
    var mercNo: String? = null,
    var mercName: String? = null,
    var mercRelationFlag: String? = null,
    var deviceList: List<OperatorDeviceInfo>? = null
) : Parcelable
