/*
 * Holds the operator list reply. totalSize is a string, and operators holds Operator entries
 * together with their stores.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

data class OperatorListResult(
    var name: String? = null,
    var mblNo: String? = null,
    var latestOperator: String? = null,
    var jrnNo: String? = null,
    var totalSize: String? = null,
    var operators: List<Operator>? = null
)
