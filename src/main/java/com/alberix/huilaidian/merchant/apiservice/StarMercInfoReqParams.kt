/*
 * One nullable mercNo defaulting to null, so a no-argument constructor exists.
 */
package com.alberix.huilaidian.merchant.apiservice

data class StarMercInfoReqParams(
    var mercNo: String? = null
)
