/*
 * Account types, each pairing a string code, 0 or 1, with a label.
 */
package com.alberix.huilaidian.merchant.apiservice.annotation

/** 结算账户类型 */
enum class AccountType(val code: String, val desc: String) {
    PUBLIC("0", "对公"),
    PRIVATE("1", "对私")
}
