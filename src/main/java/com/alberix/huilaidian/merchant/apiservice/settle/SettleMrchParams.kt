/*
 * Carries only the merchant number for the settle info query.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

data class SettleMrchParams(
    var mercNo: String? = null
)
