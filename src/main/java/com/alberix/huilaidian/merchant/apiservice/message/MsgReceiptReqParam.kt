package com.alberix.huilaidian.merchant.apiservice.message

/**
 *@类描述： 消息回执请求参数
 */
class MsgReceiptReqParam {
  //消息ID（规则：3位消息类型+8位日期（年月日）+7位主机编号+8位序列号）
  var usrMsgId: String? = null

  //[ANS..32]登录用户ID(UserId)
  var userId: String? = null

  /****商户入账消息回执使用****/
  //商户号,平台消息不传
  var mercId: String? = null
}
