package com.alberix.huilaidian.merchant.apiservice.message

/**
 *@类描述： 入账通知详情返回结果
 */
data class BillingNoticeDetailRespBody(
  //入账通知集合
  var detailList: List<BillingNotice>? = null,

  //部分入账成功
  var title: String? = null
)
