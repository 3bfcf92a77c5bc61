/*
 * Holds a settlement flow page. It carries its own respCode and respMsg inside the body, Int
 * paging counts, and lists of flows and monthly amounts.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

data class SettleFlowResult(
    var respCode: String? = null,
    var respMsg: String? = null,
    var totalSize: Int? = null,
    var curPage: Int? = null,
    var pageSize: Int? = null,
    var settleFlows: List<SettleFlow>? = null,
    var monthAmts: List<MonthAmt>? = null
)
