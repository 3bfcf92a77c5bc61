/*
 * Maps string codes to settlement types, each with a short label and display text.
 */
package com.alberix.huilaidian.merchant.settle.trans

enum class SettleType(val code: String, val desc: String, val display: String) {
    T1("1", "T+1", "次工作日到账"),
    D1("2", "D+1", "次日到账"),
    D0("3", "D+0", "实时结算");

    companion object {
        /**
         * Null or unmatched codes return null; each enum value is checked in declaration order.
         */
        fun findByCode(code: String?): SettleType? {
            return values().find { it.code == code }
        }
    }
}
