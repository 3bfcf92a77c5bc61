/*
 * Carries the request fields for a paged query, with paging defaults of page "1", size "10" and
 * toPage "0", all as strings.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

/**
 * pageSize and toPage are val, so they can only be set through the constructor.
 */
data class MultiMerReqParam(
    var shopCode: String? = null,
    var internalShopCode: String? = null,
    var mainStore: String? = null,
    var flag: String? = null,
    var currentPage: String? = "1",
    val pageSize: String? = "10",
    val toPage: String? = "0",
    var mainShopFlag: String? = null,
    var shopMerFlag: String? = null,
    var starMercFlag: String? = null,
)
