/*
 * Lists balance record types by string code with a display label; the codes skip values such as 4
 * and 6.
 */
package com.alberix.huilaidian.merchant

enum class CashType(val code: String, val msg: String) {
    WITHDRAW("1", "余额提现"),// 提现
    BALANCE_RETURN("2", "余额返还"),
    BALANCE_SUBSIDY("3", "手续费补贴"),
    GAME_SUBSIDY("5", "活动奖励"),// 游戏奖励
    VOID_BALANCE_SUBSIDY("8", "退款扣减"),
    POLICY_SUBSIDY("18", "政策奖励"),
    UNKNOWN("-1", "未知的类型");

    companion object {
        /**
         * Matching is exact, so "05" or null yields UNKNOWN.
         */
        fun fromCode(code: String?): CashType {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
