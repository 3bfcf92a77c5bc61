/*
 * Holds the appeal reply body: the merchant's number, name and type, plus its list of AppealOrder
 * entries.
 */
package com.alberix.huilaidian.merchant.apiservice.mrch

data class MercAppealResp2Param(
    var mercNo: String? = null,
    var mercName: String? = null,
    var mercType: String? = null,
    var appealOrders: List<AppealOrder>? = null
)
