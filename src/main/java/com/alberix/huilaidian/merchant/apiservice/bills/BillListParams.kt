/*
 * Holds bill list query fields, where page size and current page are strings rather than numbers.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

data class BillListParams(var mercNo: String? = null, var billType: String?=null, var billDate: String? = null, var pageSize: String? = null, var currentPage: String? = null)
