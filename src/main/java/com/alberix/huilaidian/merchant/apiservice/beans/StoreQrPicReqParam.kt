/*
 * Names the store, by stoeId, whose QR picture StoreQrPicReq asks for.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

data class StoreQrPicReqParam(
    var stoeId: String? = null
)
