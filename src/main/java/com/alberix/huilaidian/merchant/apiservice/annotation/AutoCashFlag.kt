/*
 * Withdrawal modes, each pairing a string code from 0 to 2 with a label.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

/** 结算提现方式 */
enum class AutoCashFlag(val cashFlag: String, val desc: String) {
    MANUAL_CASH("0", "手动提现"),
    EVERY_AUTO_CASH("1", "笔笔提"),
    FULL_AUTO_CASH("2", "满额提")
}
