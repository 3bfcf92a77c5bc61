/*
 * Carries a device name and a non-null serial number for a modify request.
 */
package com.alberix.huilaidian.merchant.apiservice.device

data class ModifyDeviceParams(
    var devName: String? = "",
    var devSn: String = "",
)
