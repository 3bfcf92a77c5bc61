/*
 * Holds the date and merchant fields for the home amount query, and both may be null.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeAmtReqParam(
    var tDate: String? = null,
    var mrchDef: String? = null
)
