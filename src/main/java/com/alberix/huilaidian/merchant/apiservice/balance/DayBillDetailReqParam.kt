/*
 * Names the day, by billDate string, for DayBillDetailReq; may be null.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

data class DayBillDetailReqParam(
    var billDate: String? = null
)
