/*
 * Records the outcome of deleting an operator. An event stores the code, page, result, reason and
 * count, and then a user-property SET overwrites operator_num with the same count.
 */
package com.alberix.huilaidian.merchant

import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.userOperate

object OperatorTracker {
    fun trackDelOperator(operatorCode: String, currentPage: String, actionResult: Boolean, failReason: String, operatorNum: Int) {
        trackEvent("delOperatorEvent") {
            put("operator_code", operatorCode)
            put("current_page", currentPage)
            // The boolean is stored as a Chinese label meaning deletion succeeded or deletion
            // failed, not as true or false.
            put("action_result", if (actionResult) "删除成功" else "删除失败")
            put("fail_reason", failReason)
            put("operator_num", operatorNum)
        }
        userOperate(TAUserOperationType.SET) {
            put("operator_num", operatorNum)
        }
    }
}
