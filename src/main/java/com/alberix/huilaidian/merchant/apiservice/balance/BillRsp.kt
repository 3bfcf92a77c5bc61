/*
 * One page of withdrawal records with paging counters and income and outgoing totals, all held as
 * strings.
 */
package com.alberix.huilaidian.merchant.apiservice.balance

class BillRsp {
    var cashInfos: List<CashInfo>? = null
    var totalSize: String? = null //总条数
    var size: String? = null //每页显示总条数
    var curentPage: String? = null //当前页
    var totalIncome: String? = null // 总转入
    var totalPay: String? = null //总转出
}
