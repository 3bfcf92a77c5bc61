package com.alberix.huilaidian.merchant.apiservice.d0settle

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.settle.LogNo

/**
 * 记录提示状态
 */
class QuerySetSettleTipsStatusReq: NewPublicReq<LogNo>() {

}
