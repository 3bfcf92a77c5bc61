package com.alberix.huilaidian.merchant.apiservice.message

/**
 *@类描述： 入账通知详情请求参数
 */
data class BillingNoticeDetailReqParam(
  //批次号
  var batchNo: String? = null
)
