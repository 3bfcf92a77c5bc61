/*
 * One nullable string with a default, so MobileFormatRespBody() builds an empty body.
 */
package com.alberix.huilaidian.merchant.apiservice

data class MobileFormatRespBody(
    var format: String? = null
)
