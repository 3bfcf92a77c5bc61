/*
 * Link states: code 0 is not linked and 1 is linked, each with a label.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

/** 设备关联状态 */
enum class DeviceRelateStatus(val relateStatus: String, val desc: String) {
    NOT_RELATE("0", "未关联"),
    RELATE("1", "已关联")
}
