/*
 * Holds the paging, user and filter fields for the message list, where tempCode can carry several
 * template codes at once.
 */
package com.alberix.huilaidian.merchant.apiservice.message

data class MessageListReqParam(
    var page: Int? = null,
    var pageSize: Int? = null,
    var userId: String? = null,
    var tempCode: List<String>? = null,
    var usrMsgId: String? = null
)
