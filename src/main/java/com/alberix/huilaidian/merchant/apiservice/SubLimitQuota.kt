/*
 * Holds quota amounts as nullable strings; only isNoLimit interprets them, by parsing the total.
 */
package com.alberix.huilaidian.merchant.apiservice

/**
 * 限额补贴
 */
class SubLimitQuota {
    /**
     * 可用限额总金额（分）
     */
    var limitQuotaTotal: String? = null

    /**
     * 已使用额度（分）
     */
    var limitQuotaUse: String? = null

    /**
     * 剩余额度（分）
     */
    var limitQuotaRemain: String? = null

    /**
     * 单笔最大额度（分）
     */
    var singleQuotaMax: String? = null

    /**
     * 补贴类型
     */
    var subTransType: String? = null

    val isNoLimit: Boolean
        /**
         * 是否无限额度
         *
         * @return true 无限额度（总额度为 0）
         */
        get() {
            // The local copy lets the compiler smart-cast the mutable property to non-null.
            val limitQuotaTotal = this.limitQuotaTotal
            // A null total gives false; "0.00" parses to 0.0 and gives true; non-numeric text
            // throws NumberFormatException.
            return limitQuotaTotal != null && java.lang.Double.parseDouble(limitQuotaTotal) == 0.0
        }
}
