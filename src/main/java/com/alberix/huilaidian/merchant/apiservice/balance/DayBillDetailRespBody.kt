/*
 * Response payload that holds a total as text and a nullable list of DayBillDetail entries.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

class DayBillDetailRespBody {
    var billTotalAmt:String? = null
    var billList:List<DayBillDetail>? = null
}
