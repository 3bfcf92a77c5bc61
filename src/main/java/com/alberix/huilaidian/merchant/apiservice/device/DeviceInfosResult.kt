/*
 * Wraps a device list that defaults to null, so callers must handle a missing list.
 */
package com.alberix.huilaidian.merchant.apiservice.device

data class DeviceInfosResult(
    var deviceInfos: MutableList<DeviceInfo>? = null
)
