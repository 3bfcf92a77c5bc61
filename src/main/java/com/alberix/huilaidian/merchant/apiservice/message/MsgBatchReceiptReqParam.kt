package com.alberix.huilaidian.merchant.apiservice.message

import com.alberix.huilaidian.merchant.apiservice.annotation.MessageTypeAnnotation

/**
 *@类描述： 消息批量回执参数
 */
class MsgBatchReceiptReqParam {
  //[N..32]批量消息类型 TUCGXJ：贷款授信结果通知 TUCKDHK：贷款还款异动通知 TUA：入账消息 TUB：审批消息 TUH1：高额交易预警消息 TUH：交易消息（除高额预警外）
  //TUC：提额通知 TUO：减费率、额度变更通知 TUJ：支付限制失效通知 TUL：其他账户变更消息（销卡/换卡/变更清算卡） TUD：公告消息 MSG：全量消息（迁移数据专用）
  @MessageTypeAnnotation
  var tempCode: String? = null

  //[ANS..32]登录用户ID(UserId)
  var userId: String? = null

  //[AN..32]消息ID（规则：3位消息类型+8位日期（年月日）+7位主机编号+8位序列号）
  var usrMsgId: List<String>? = null
}
