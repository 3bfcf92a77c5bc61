/*
 * Holds the parameters for one device operation, all optional and null by default.
 */
package com.alberix.huilaidian.merchant.apiservice.csndevice

data class DeviceOperationReqParam(
        /** 设备编号  */
        var equipCsn: String? = null,
        /** 操作类型 */
        var operate: String? = null,
        var internalShopCode: String? = null
)
