/*
 * Request body for a push message, in which every field is nullable and defaults to null, so
 * callers set only the fields they need.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

data class MsgAppPushMsgReqBody constructor(
        var appId: String? = null,
        var openid: String? = null,
        var templateId: String? = null,
        var scene: Int? = null,
        var amount: String? = null
)
