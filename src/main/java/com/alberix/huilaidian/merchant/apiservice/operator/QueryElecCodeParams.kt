/*
 * Carries only the merchant number for the electronic code query.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

data class QueryElecCodeParams(
    var mercNo: String? = null
)
