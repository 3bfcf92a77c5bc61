/*
 * Wraps the nullable list of CardBin results returned for a BIN lookup.
 */
package com.alberix.huilaidian.merchant.apiservice

data class CardBinInfoBody (
        /**BIN查询结果*/
        var cardBinList: MutableList<CardBin>? = null
)
