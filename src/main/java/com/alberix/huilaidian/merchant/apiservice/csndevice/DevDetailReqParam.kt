/*
 * Device detail query by devSn, devFormType, devType, mercNo and trmNo, each optional.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

data class DevDetailReqParam(
    var devSn: String? = null,
    var devFormType: String? = null,
    var devType: String? = null,
    var mercNo: String? = null,
    var trmNo: String? = null
)
