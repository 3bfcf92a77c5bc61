/*
 * Holds one page of settlement flow records and monthly amounts, plus the response code, message
 * and paging counters.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class SettleFlowResult(
    var respCode: String? = "",
    var respMsg: String? = "",
    var totalSize: Int? = 0,
    var curPage: Int? = 0,
    var pageSize: Int? = 0,
    var settleFlows: List<SettleFlow>? = null,
    var monthAmts: List<MonthAmt>? = null
)
