/*
 * Wraps a nullable list of LineItem values, which stays null until it is set.
 */
package com.alberix.huilaidian.merchant.apiservice.bills

data class BillLineChartBody (var lineList: List<LineItem>? = null)
