package com.alberix.huilaidian.merchant.apiservice.csndevice

/**
 * 操作设备反参
 */
data class OperateDeviceResult(
        var devName: String? = null,
        var trmNo: String? = null,
        var failCode: String? = null,
        var deviceRemark: String? = null,
        var operateType: String? = null,
        var equipType: String? = null)
