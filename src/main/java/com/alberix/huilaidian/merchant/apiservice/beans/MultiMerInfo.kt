/*
 * Holds one shop entry and its nested store list; every field is nullable and defaults to null.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

data class MultiMerInfo(
    var shopCode: String? = null,
    var shopName: String? = null,
    var merMark: String? = null,//店铺标示
    var storeVos: List<MultiStoresInfo>? = null,
    var shopListType: String? = null,
    var remainStoreCount: String? = null
)
