/*
 * isShow has no default value, so callers must pass it, even as null.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeGetDisplayRespParam(
    var isShow: String?
)
