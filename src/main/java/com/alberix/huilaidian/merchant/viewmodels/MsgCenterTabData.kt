/*
 * Holds one message-center tab's paging and scroll state: current page, fixed page size of 15,
 * total, unread count and loaded messages.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.alberix.huilaidian.merchant.apiservice.message.MessageBody

data class MsgCenterTabData(
    var lastFirstVisibleItemPosition: Int = 0,
    var page: Int = 1,
    val pageSize: Int = 15,
    var totalSize: Int = 0,

    var unReadCount: Int = 0,
    val msgList: MutableList<MessageBody> = mutableListOf(),
    var alreadyRequestData: Boolean = false
)
