/*
 * One page of device bills: nullable totalNum and a nullable list.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

data class DeviceBillsBody(
    var totalNum: Int? = null,
    var deviceBillList: List<DeviceBill>? = null
)
