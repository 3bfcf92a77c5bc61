/*
 * Body of StoreQrPicResp; qrPicUrl holds the picture's URL, possibly null.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

data class StoreQrPicRespBody(
    var qrPicUrl: String? = null
)
