/*
 * Brands with a display name and the lowercase manufacturer names that match each brand (honor
 * falls under 华为).
 */
package com.alberix.huilaidian.merchant.utils

/** 有语音播报设置演示的手机品牌 */
enum class DeviceInfo(val brandName: String, vararg val manufacturers: String) {
    HUA_WEI("华为", "huawei", "honor"),
    VIVO("vivo", "vivo"),
    OPPO("OPPO", "oppo"),
    XIAO_MI("小米", "xiaomi", "redmi"),
    SAMSUNG("三星", "samsung")
}
