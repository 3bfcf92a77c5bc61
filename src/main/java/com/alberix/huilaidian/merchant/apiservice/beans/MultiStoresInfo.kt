/*
 * Holds a flat record of optional text values with no logic of its own, so every reader must check
 * for null and convert values itself.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

/**
 * All 28 properties are mutable nullable Strings defaulting to null, so an instance can be built
 * with no arguments. Amounts and times stay text and must be parsed before arithmetic. The
 * generated equals, hashCode and copy cover every property.
 */
data class MultiStoresInfo(
    var internalShopCode: String? = null,
    var storeName: String? = null,
    var storeMsgStatus: String? = null,
    var role: String? = null,
    var availWithdrawAmt: String? = null,
    var availSettleAmt: String? = null,
    var transAmt: String? = null,
    var acctSettleType: String? = null,
    var merMark: String? = null,
    var riskStatus: String? = null,
    var starMercFlag: String? = null,
    var appealStatus: String? = null,
    var storeAuditStatus: String? = null,
    var infoWarnCode: String? = null,
    var infoWarn: String? = null,
    var isRectify: String? = null,
    var rectifyStatus: String? = null,
    var rectifyReason: String? = null,
    var bindTime: String? = null,
    var incomeTime: String? = null,
    var needSupplement: String? = null,
    var supplementVailDate: String? = null,
    var mainStore: String? = null,
    var sameResource: String? = null,
    var shopCode: String? = null,
    var mercCode: String? = null,
    var shopName: String? = null,
    var shopListType: String? = null
)
