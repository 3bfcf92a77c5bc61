/*
 * Holds six nullable string fields, each null by default; flags such as needSign are strings, not
 * booleans.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeGetSignCodeInfoRespParam(
    var failCode: String? = null,
    var equipSn: String? = null,
    var internalShopCode: String? = null,
    var shopName: String? = null,
    var activityInfoUrl: String? = null,
    var needSign: String? = null,
)
