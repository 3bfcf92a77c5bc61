/*
 * Groups a merchant number, type and auth code; all default to null.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

data class ESignCodeParams(
    var mrchNo: String? = null,
    var type: String? = null,
    var authCode: String? = null
)
