package com.alberix.huilaidian.merchant.apiservice.message

import com.alberix.huilaidian.merchant.apiservice.annotation.MessageTypeAnnotation

/**
 *@类描述： 消息详情体
 */
data class MessageBody(
  //消息结果别名
  var msgTypeAlias: String? = null,

  //消息结果标题
  var msgTitle: String? = null,

  //消息结果描述（摘要）
  var msgDesc: String? = null,

  //是否已读 0：未读 1：已读
  var isReaded: String? = null,

  //入账消息用（批次号），其余消息该字段为空
  var msgFlowId: String? = null,

  //webView加载地址
  var webUrl: String? = null,

  //时间描述 xxxx-xx-xx
  var creTime: String? = null,

  //消息真正发布时间  xxxx-xx-xx hh:mm:ss
  var publicTime: String? = null,

  //消息类型   TUA 入账消息 TUB 审批消息 TUH1 高额交易预警消息 TUH 交易消息（除高额预警外） TUC 提额通知 TUO 减费率、额度变更通知 TUJ 支付限制失效通知 TUL 其他账户变更消息
  @MessageTypeAnnotation
  var msgCode: String? = null,

  //消息主键Id
  var usrMsgId: String? = null,
  /*******入账消息数据model 特有字段start*******/
  //描述
  var crulDesc: String? = null
) {

  /**
   * 该信息是否已读 true 已读   false 未读
   *
   * @return Boolean
   */
  fun haveRead(): Boolean = isReaded == "1"
}
