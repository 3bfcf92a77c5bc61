/*
 * Carries the merchant and store numbers, both defaulting to null.
 */
package com.alberix.huilaidian.merchant.apiservice.device

data class DeviceInfosParams(
    var mercNo: String? = null, //商户编号
    var stoeNo: String? = null //门店编号
)
