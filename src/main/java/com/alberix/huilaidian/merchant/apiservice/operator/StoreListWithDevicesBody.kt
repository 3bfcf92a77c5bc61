/*
 * Wraps the list of StoreInfo entries, each of which carries its own devices.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

data class StoreListWithDevicesBody(
    var stoeList: List<StoreInfo>? = null
)
