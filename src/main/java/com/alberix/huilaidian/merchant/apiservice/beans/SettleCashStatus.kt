/*
 * Maps withdrawal status codes to enum entries with display text.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

/**
 * 订单提现状态
 * 1：已到账；2：提现失败；3：提现中
 */
enum class SettleCashStatus(val code: String, val desc: String) {
    SUCCESS("1", "已到账"), FAIL("2", "提现失败"), SETTLEMENT_FAILED_38("38", "提现中"), DOING("3", "提现中");

    companion object {
        /**
         * Returns the entry with an equal code, or null for null or unknown input.
         */
        fun valueOfCode(value: String?): SettleCashStatus? {
            return values().find {
                it.code == value
            }
        }
    }
}
