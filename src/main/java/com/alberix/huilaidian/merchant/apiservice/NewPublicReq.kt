package com.alberix.huilaidian.merchant.apiservice

/**
 * Request envelope of the merchant API. reqBody holds the typed parameters until they are moved,
 * as JSON, into reqDetail; it is transient, so it is never sent nor signed.
 */
open class NewPublicReq<BODY> {
    var ipAddress: String? = null
    var deviceType: String = "0"
    var userNo: String? = null
    var tokenId: String? = null
    var version: String? = null
    open var deviceId: String? = null
    @Transient
    var reqBody: BODY? = null
    var reqDetail: String? = null
    var signType: String? = null
    var signValue: String? = null
}
