/*
 * Parcelable detail of one device, carrying the devices related to it in relativeDevice;
 * hasExternalDevice answers from that list alone.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import android.os.Parcelable
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormType
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DevDetail(
    var devSn: String? = null,
    var trmNo: String? = null,
    var devName: String? = null,
    var devFormType: String? = null,
    var devType: String? = null,
    var bindTime: String? = null,
    var relativeDevice: MutableList<DevInfo>? = null
) : Parcelable {
    /**
     * True when any related device's devFormType equals the external-device code; a null or empty
     * list gives false.
     */
    fun hasExternalDevice(): Boolean = relativeDevice?.any { it.devFormType == DevFormType.EXTERNAL_DEVICE.code } == true
}
