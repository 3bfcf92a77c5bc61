/*
 * Response body for a push message that carries a single nullable amount as text.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

data class MsgAppPushMsgRespBody constructor(
        var singleMaxAmt: String? = null
)
