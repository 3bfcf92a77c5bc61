/*
 * Response body with nullable partnerId and accessData strings read by property name.
 */
package com.alberix.huilaidian.merchant.apiservice

data class MarketAccessInfoBody(
        var partnerId: String? = "",
        var accessData: String? = ""
): PublicResp()
