/*
 * Holds one date and its turnover, both nullable strings defaulting to null.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeReportList(
    // 日期
    var date: String? = null,
    // 交易额
    var turnover: String? = null
)
