/*
 * Device list reply: devices plus per-type counts in deviceDetails; either list may be null.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

import com.alberix.huilaidian.merchant.apiservice.beans.DeviceTypeCountInfo

data class DevListBody(
    var devList: List<DevInfo>? = null,
    var deviceDetails: List<DeviceTypeCountInfo>? = null
)
