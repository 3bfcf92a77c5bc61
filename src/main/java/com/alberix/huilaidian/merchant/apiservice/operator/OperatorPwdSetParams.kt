/*
 * Carries the operator number and the new password for the password set request.
 */
package com.alberix.huilaidian.merchant.apiservice.operator

data class OperatorPwdSetParams(
    var operateNo: String? = null,
    var operatePwd: String? = null
)
