/*
 * Its response payload has one URL string, which is null unless the constructor gets a value.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeGetActivityUrlRespParam(
    var h5URL: String? = null
)
