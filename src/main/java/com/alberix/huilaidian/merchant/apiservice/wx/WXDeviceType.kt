/*
 * Pairs each WeChat device type with its request code and display name.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

enum class WXDeviceType constructor(val code: String, val typeName: String) {

    DEVICE_APP("1", "APP"),
    DEVICE_WX_PUBLIC("2", "微信公众号");
}
