/*
 * Holds a store's settlement type and effect status as nullable strings.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

data class StoreSettleInfoBody(
        var acctSettleType: String? = null,
        var effectStatus: String? = null,
        var channelEffect: String? = null
)
