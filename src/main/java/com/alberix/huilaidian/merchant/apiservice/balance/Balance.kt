package com.alberix.huilaidian.merchant.apiservice.balance

/**
 * desc: 用户余额
 */
class Balance {
    /**
     * All amounts and counts arrive as nullable strings; parse them before doing arithmetic or
     * comparisons.
     */
    var balance: String? = null // 余额
    var cashCardNo: String? = null //提现卡号
    var preserveBalance: String? = null // 固定预留
    var cashLimitAmt: String? = null //提现限额
    var virtualAccount: String? = null //虚拟账户余额
    var dailySize: String? = null // 今日交易笔数
    var specificSize: String? = null // 特定日交易笔数
    var accountBalance: String? = null // 账户余额
    var availableBalance: String? = null // 可用余额
    var preIncreBalance: String? = null // 增利预计入余额
    var returnAmt: String? = null //返现金额
}
