/*
 * Paged device bill query: merchant, billType, billDate, currentPage and pageSize, all optional.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

data class DeviceBillsParams(
    var mercNo: String? = null,
    var billType: String? = null,
    var billDate: String? = null,
    var currentPage: Int? = null,
    var pageSize: Int? = null
)
