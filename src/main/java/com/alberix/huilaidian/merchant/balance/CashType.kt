/*
 * Maps a balance transaction type code to its label. fromCode returns the entry whose code equals
 * the input, or UNKNOWN for null or any other string.
 */
package com.alberix.huilaidian.merchant.balance

enum class CashType(val code: String, val msg: String) {
    WITHDRAW("1", "余额提现"),
    BALANCE_RETURN("2","余额返还"),
    HANDFEE("3","手续费补贴"),
    UNKNOWN("-1", "未知的类型"),
    ;

    /**
     * 1-余额提现; 2-余额返还; 3-手续费补贴
     */
    companion object {
        fun fromCode(code: String?): CashType {
            values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            return UNKNOWN
        }
    }

}
