/*
 * Holds app-wide constants: a string-keyed settings map and the merchant unbind page address.
 */
package com.alberix.huilaidian.merchant

object Properties {

    val map: Map<String, Any> = mapOf(
        "KEY_BUGLY_APPID" to "YOUR_BUGLY_APPID"
    )

    const val MERCHANT_UNBIND_URL = "https://static.example/app-resources/merchant/html.prod/unbind/index.html"

}
