package com.alberix.huilaidian.merchant.apiservice

import java.io.Serializable

/**
 * 补贴限额相关的
 */
class SubsidyLimit : Serializable {
    var mercNo: String? = null //商户号
    var mercName: String? = null //商户入驻名称
    var subsidyStatus: String? = null //补贴状态

    /**
     * 活动开始时间
     */
    var enjoyBeginTime: String? = null
    var enjoyEndTime: String? = null //活动结束时间
    /**
     * This flag is kept apart from the amounts below; nothing here checks it against
     * limitQuotaTotal being zero.
     */
    var limitFlag: String? = null //限额标识 0 无限额 1:有限额

    /**
     * 限额总金额（分）
     */
    var limitQuotaTotal: String? = null

    /**
     * 限额使用额度（分）
     */
    var limitQuotaUse: String? = null

    /**
     * 限额剩余额度（分）
     */
    var limitQuotaRemain: String? = null
}
