/*
 * Carries the operator number and an Int operation type for the store query.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

data class StoreListWithDevicesParams(
    var operateNo: String? = null,
    var operationType: Int? = null
)
