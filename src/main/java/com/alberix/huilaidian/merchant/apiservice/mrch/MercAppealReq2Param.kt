/*
 * Holds the body of both appeal requests. appealFiles is a MutableList, so callers can add
 * AppealFile entries after it is built.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

data class MercAppealReq2Param(
    var operType: String? = null,
    var mercNo: String? = null,
    var mercType: String? = null,
    var appealOrderNo: String? = null,
    var appealFiles: MutableList<AppealFile>? = null
)
