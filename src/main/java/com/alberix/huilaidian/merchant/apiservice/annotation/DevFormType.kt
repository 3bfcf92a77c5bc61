/*
 * Device forms with string codes 1 and 2, each with a label.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

/** 设备形态：收款设备、硬件设备 */
enum class DevFormType(val code: String, val desc: String) {
    PAY_DEVICE("1", "收款设备"),
    EXTERNAL_DEVICE("2", "硬件设备")
}
