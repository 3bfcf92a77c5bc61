package com.alberix.huilaidian.merchant.apiservice.d0settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

/**
 * 记录提示状态返回值
 */
class QuerySetSettleTipsStatusRsp : NewPublicResp<Any>() {
}
