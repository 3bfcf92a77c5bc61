/*
 * Maps a withdrawal status code to its label and icon. fromCode scans the values in order and
 * returns UNKNOWN for null or unmatched codes, so "4" yields UNKNOWN.
 */
package com.alberix.huilaidian.merchant.balance

import com.alberix.huilaidian.merchant.R

enum class CashStatus(val code: String, val msg: String, val iconRes: Int) {
    SUCCESS("1", "提现成功", R.mipmap.icon_balance_detail_take_success),
    FAIL("2", "提现失败", R.mipmap.icon_balance_detail_take_error),
    TAKING("3", "提现中", R.mipmap.icon_balance_detail_taking),
    UNKNOWN("-1","未知的类型", R.mipmap.icon_balance_detail_take_error),
    ;

    /**
     * # 1-提现成功,2-提现失败,3-提现中
     */
    companion object {
        fun fromCode(code: String?) : CashStatus {
            values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
