/*
 * Holds the operator list query: paging as strings, operator number and name filters, and lists of
 * merchant and store numbers.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

data class OperatorListParams(
    var curPage: String? = null,
    var pageSize: String? = null,
    var operateNo: String? = null,
    var operateName: String? = null,
    var mercNos: List<String>? = null,
    var stoeNos: List<String>? = null
)
