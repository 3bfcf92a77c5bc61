/*
 * Maps the settlement status codes "1", "2" and "3" to a display text and an icon resource.
 */
package com.alberix.huilaidian.merchant.settle.trans

import com.alberix.huilaidian.merchant.R

enum class SettleCashStatus(val code: String, val desc: String, val iconId: Int) {
    SUCCESS("1", "已到账", R.mipmap.icon_settle_cash_success),
    FAIL("2", "结算失败", R.mipmap.icon_settle_cash_fail),
    DOING("3", "结算中", R.mipmap.icon_settle_cash_doing);

    companion object Finder {
        /**
         * Scans the values in declaration order and returns the first whose code equals the
         * argument; a null or unknown code gives null, which callers must handle.
         */
        fun findByCode(code: String?): SettleCashStatus? {
            for (status in values()) {
                if (status.code == code) {
                    return status
                }
            }
            return null
        }
    }
}
