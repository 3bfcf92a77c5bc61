/*
 * Temporary COS key pair and session token; any field may be null.
 */
package com.alberix.huilaidian.merchant.apiservice.cos

data class CosCredentials(
    var tmpSecretId: String? = null,
    var tmpSecretKey: String? = null,
    var sessionToken: String? = null
)
