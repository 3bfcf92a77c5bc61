/*
 * Maps a status code string to its display message and drawable icon, falling back to UNKNOWN for
 * unlisted codes.
 */
package com.alberix.huilaidian.merchant

import androidx.annotation.DrawableRes

enum class CashStatus(val code: String, val msg: String, @DrawableRes val iconRes: Int) {
    SUCCESS("1", "提现成功", R.drawable.icon_balance_detail_take_success),// 提现成功
    FAIL("2", "提现失败", R.drawable.icon_balance_detail_take_error),// 提现失败
    TAKING("3", "提现中", R.drawable.icon_balance_detail_taking),// 提现中
    UNKNOWN("-1", "未知的类型", R.drawable.icon_balance_detail_take_error);

    companion object {
        /**
         * A null or unmatched code, such as "4", returns UNKNOWN, which shares FAIL's error icon.
         */
        fun fromCode(code: String?): CashStatus {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
