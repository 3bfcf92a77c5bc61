/*
 * Bind states: code 0 is unbound and 1 is bound, each with a label.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

/** 设备绑定状态 */
enum class BindStatus(val code: String, val desc: String) {
    UNBIND("0", "未绑定"),
    BIND("1", "已绑定")
}
