package com.alberix.huilaidian.merchant.apiservice.balance

/**
 * 每日交易 - 账单明细数据封装类
 */
class DayBillDetail {
    var mercNo: String? = null//商户号
    var mercName: String? = null//商户名称
    /**
     * Amount is kept as the string received; nothing here parses or rounds it.
     */
    var billAmt: String? = null//账单金额
    /**
     * 该商户下的银行卡片状态
     */
    var isBind: String? = null//是否已经绑定
}
