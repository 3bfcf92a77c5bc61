/*
 * Immutable operator record; only jrnNo and latestOperator cannot be null.
 */
package com.alberix.huilaidian.merchant.bean

data class OperatorMrchInfoBean(
    val name: String?,
    val mobile: String?,
    val latestOperator: Int,
    val jrnNo: String,
    val operatorTotalSize: Int?
)
