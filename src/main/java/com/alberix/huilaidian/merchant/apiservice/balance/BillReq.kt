/*
 * Page request for withdrawal records: page size, page number and an optional time range, on top
 * of ReqBean's shared fields.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.ReqBean

/**
 * desc:提现记录
 */
class BillReq: ReqBean() {
    var size: Int? = null // 每页显示多少条
    var curentPage: Int? = null // 当前页
    var creTime: String? = null // 开始时间
    var updTime: String? = null // 结束时间
    var orderType: String? = null
}
