/*
 * Maps withdrawal status codes, kept as strings, to enum constants that each carry a display
 * description.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

enum class SettleCashStatus(val code: String, val desc: String) {

    SUCCESS("1", "已到账"),

    FAIL("2", "提现失败"),

    SETTLEMENT_FAILED_38("38", "提现处理中"),

    DOING("3", "提现中");

    companion object {
        /**
         * Scans constants in declaration order and returns the first with an equal code, so a null
         * or unknown code such as "4" yields null.
         */
        fun valueOfCode(value: String?): SettleCashStatus? {
            values().forEach {
                if (it.code == value)
                    return it
            }

            return null
        }
    }

}
