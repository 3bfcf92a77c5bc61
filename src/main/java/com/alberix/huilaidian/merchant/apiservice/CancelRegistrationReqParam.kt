/*
 * Both fields default to null, and by default Gson leaves out null fields.
 */
package com.alberix.huilaidian.merchant.apiservice

data class CancelRegistrationReqParam(
    var verifyCode: String? = null,
    var password: String? = null
)
