/*
 * Response body carrying an optional merchant list, null when the field is absent.
 */
package com.alberix.huilaidian.merchant.apiservice

data class CheckMerBody(
        var mercList:List<MerchantBean>? = null

):PublicResp()
