/*
 * Holds the device type list, which defaults to null when absent.
 */
package com.alberix.huilaidian.merchant.apiservice.device

data class DeviceTypesResult(
    var deviceTypes: List<DeviceType>? = null
)
