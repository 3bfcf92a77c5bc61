/*
 * Request parameter with one nullable scene string, null unless the caller sets it.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomePageReqParam(
    var scene: String? = null,
)
