/*
 * Maps message codes to descriptive labels. Two-digit codes name a category and four-digit codes
 * name a specific message. The companion finds a constant by its exact label or its exact code.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

enum class MessageType(val code: String, val desc: String) {
    MERCHANT("01", "商户类"),
    MERCHANT_APPROVED("0101", "商户审核通过"),
    TRANSACTION("02", "交易类"),
    CONSUMPTION_SUCCESS("0201", "消费成功"),
    REVOKE_SUCCESS("0202", "撤销成功"),
    SUBSIDIES_("03", "补贴类"),
    SUBSIDY_WITHDRAWAL_NOTICE("0301", "补贴提现通知"),
    SUBSIDY_APPRECIATION_NOTICE("0302", "补贴增值通知"),
    BILLING_NOTICE("0401", "挂账通知"),
    OTHER("0501", "其他");

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose desc equals the
         * input exactly, or null when none does.
         */
        fun createFromDesc(desc: String): MessageType? {
            for (type in values()) {
                if (type.desc == desc) {
                    return type
                }
            }
            return null
        }

        /**
         * A null code matches nothing and gives null. For example, "0201" gives
         * CONSUMPTION_SUCCESS and "02" gives TRANSACTION.
         */
        fun createFromCode(messageCode: String?): MessageType? {
            for (type in values()) {
                if (type.code == messageCode) {
                    return type;
                }
            }
            return null
        }
    }
}
