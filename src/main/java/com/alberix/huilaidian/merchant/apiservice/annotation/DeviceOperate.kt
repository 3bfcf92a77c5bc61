/*
 * Device operations with codes 1 to 4: bind, unbind, link and modify, each with a label.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

/** 设备操作 */
enum class DeviceOperate(val operateCode: String, val desc: String) {
    BIND_DEVICE("1", "绑定设备"),
    UNBIND_DEVICE("2", "解绑设备"),
    LINK_DEVICE("3", "关联设备"),
    MODIFY_DEVICE("4", "修改设备")
}
