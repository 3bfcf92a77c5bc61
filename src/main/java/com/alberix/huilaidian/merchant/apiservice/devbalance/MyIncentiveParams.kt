/*
 * Carries only the page number for the incentive query, and it is null by default.
 */
package com.alberix.huilaidian.merchant.apiservice.devbalance

data class MyIncentiveParams(
    var currentPage: Int? = null
)
