/*
 * Holds one mutable, nullable storeCode, which is null until assigned.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

data class SubsidiesLimitDetailInfo (
    var storeCode: String? = null
)
