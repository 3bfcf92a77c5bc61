/*
 * Carries date range, merchant and settle type filters plus paging, which starts at page 1 with
 * pageSize defaulting to 0.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

data class SettleFlowParams(

    var beginDate: String = "", // 开始日期
    var endDate: String = "", // 结束日期
    var mercNo: String = "", // 商户编号
    var settleType: String = "",
    var curPage: Int = 1, // 当前查询页数
    var pageSize: Int = 0 // 每页条数
)
