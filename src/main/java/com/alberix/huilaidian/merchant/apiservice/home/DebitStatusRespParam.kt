/*
 * Lists bound stores alongside a total count that is kept as a string.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class DebitStatusRespParam(
        var bindStoreTotal: String? = null ,
        var bindStores: List<BindStoresInfo>? = null
        )
