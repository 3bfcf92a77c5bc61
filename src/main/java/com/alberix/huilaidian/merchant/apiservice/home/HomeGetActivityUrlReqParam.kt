/*
 * Its single request field defaults to an empty string rather than null.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeGetActivityUrlReqParam(
    var type: String? = ""
)
