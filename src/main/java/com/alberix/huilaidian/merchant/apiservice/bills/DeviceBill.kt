/*
 * One device's bill line in DeviceBillsBody; amount and trade count arrive as Strings.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

data class DeviceBill(
    var devSn: String? = null,
    var deviceName: String? = null,
    var deviceTypeName: String? = null,
    var deviceTransAmt: String? = null,
    var deviceTransNum: String? = null
)
