/*
 * Response body of a WeChat bind request, holding only a result string.
 */
package com.alberix.huilaidian.merchant.apiservice.wx

data class WxBindRespBody(

    var result: String? = null
)
