/*
 * Carries only the operator number for the detail query.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

data class OperatorDetailParams(
    var operateNo: String? = null
)
