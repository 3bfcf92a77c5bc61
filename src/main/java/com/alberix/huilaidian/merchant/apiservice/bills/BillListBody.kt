/*
 * Pairs a total count string with a nullable list of TransBill entries.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

data class BillListBody(var totalNum: String? = null/*// 流水总数*/
                   , var billList: List<TransBill>? = null)
