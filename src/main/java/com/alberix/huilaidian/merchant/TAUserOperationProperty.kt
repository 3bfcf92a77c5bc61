package com.alberix.huilaidian.merchant

/** Names of the TA user properties that [com.alberix.huilaidian.merchant.utils.userOperate] writes. */
object TAUserOperationProperty {
    /** 员工数量（与 OperatorTracker 写入的名称相同） */
    const val OPERATOR_NUMBER = "operator_num"
}
