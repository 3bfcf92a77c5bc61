/*
 * Holds the date, time and paging filters for the trade list. Paging appears both as strings
 * (pageNumber, pageSize, rows, pageNo) and as Int page indexes, and every field defaults to null.
 */
package com.alberix.huilaidian.merchant.apiservice.home

data class HomeWaterListReqParam(
    var startDate: String? = null,
    var endDate: String? = null,
    var pageNumber: String? = null,
    var pageSize: String? = null,
    var startTrsTm: String? = null,
    var endTrsTm: String? = null,
    var rows: String? = null,
    var pageNo: String? = null,
    var minPageIndex: Int? = null,
    var maxPageIndex: Int? = null,
    var hisTrnFlg: String? = null
)
