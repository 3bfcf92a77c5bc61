/*
 * Holds a status plus error code and message; each field may stay null.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

data class ESignCodeBody(
    var status: String? = null,
    var errCode: String? = null,
    var errMsg: String? = null
)
