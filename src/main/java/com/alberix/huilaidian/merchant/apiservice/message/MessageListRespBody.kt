package com.alberix.huilaidian.merchant.apiservice.message

import com.google.gson.annotations.SerializedName

/**
 *@类描述： 消息列表的返回结果
 */
class MessageListRespBody {
  //当前页
  var page: String? = null

  //总页数
  var totalCount: Int? = null

  //每页大小
  var pageSize: String? = null

  //未读个数
  @SerializedName("isReadedCount")
  var unReadCount: String? = null

  //消息list
  var msgList: List<MessageBody>? = null
}
