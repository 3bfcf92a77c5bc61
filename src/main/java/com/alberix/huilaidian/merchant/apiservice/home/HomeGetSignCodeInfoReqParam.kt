/*
 * Both request fields default to empty strings rather than null.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeGetSignCodeInfoReqParam(
    var internalShopCode: String? = "",
    var equipSn: String? = ""
)
