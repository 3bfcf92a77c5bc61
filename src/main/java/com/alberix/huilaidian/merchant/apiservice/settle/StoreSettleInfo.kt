package com.alberix.huilaidian.merchant.apiservice.settle

/**
 * Carried by StoreSettleInfoReq. internalShopCode stays null unless set.
 */
data class StoreSettleInfo(
        var internalShopCode: String? = null
)
