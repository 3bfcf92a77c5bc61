/*
 * Ties each settlement type code to a short label and display text, with a lookup from code back
 * to its constant.
 */
package com.alberix.huilaidian.merchant.apiservice.settle

enum class SettleType(
        val code: String,
        val desc: String,
        val display: String,
) {
    T1("1", "T+1", "次工作日到账"),
    D1("2", "D+1", "次日到账"),
    D0("3", "D+0", "实时结算"),
    ;

    companion object {
        /**
         * Scans the constants in order; an unknown or null code gives null. For example, "3" gives
         * D0.
         */
        fun valueOfCode(code: String?): SettleType? {
            SettleType.values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            return null
        }
    }
}
