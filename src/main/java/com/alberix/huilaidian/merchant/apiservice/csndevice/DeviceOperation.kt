/*
 * Pairs a device list with per-type counts; either list may be null, so check before use.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import com.google.gson.annotations.SerializedName
import com.alberix.huilaidian.merchant.apiservice.beans.DeviceTypeCountInfo

data class DeviceOperation(
        var devList: List<DevInfo>? = null,
        @SerializedName("deviceDetails")
        var deviceDetails: List<DeviceTypeCountInfo>? = null
)
