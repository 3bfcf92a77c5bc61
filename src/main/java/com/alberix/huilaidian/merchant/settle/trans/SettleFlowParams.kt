/*
 * Query parameters for a settlement list: a date range, merchant, settlement type and paging,
 * starting at page 1 with 30 items per page.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class SettleFlowParams(var beginDate: String = "",
                            var endDate: String = "",
                            var mercNo: String = "",
                            var settleType: String = "",
                            var curPage: Int = 1,
                            var pageSize: Int = 30)
