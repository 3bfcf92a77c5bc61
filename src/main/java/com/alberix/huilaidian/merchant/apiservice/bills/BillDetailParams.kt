/*
 * Groups merchant number, bill type and bill date as nullable strings that default to null.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

data class BillDetailParams(var mercNo: String? = null, var billType: String? = null, var billDate: String? = null)
