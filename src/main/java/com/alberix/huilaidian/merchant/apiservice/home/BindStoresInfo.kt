/*
 * Describes one bound store through two code fields and two name fields, all optional.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class BindStoresInfo(
    var ShopCode: String? = null ,
    var ShopName: String?  = null,
    var internalShopCode: String? = null ,
    var storeName: String? = null ,
)
