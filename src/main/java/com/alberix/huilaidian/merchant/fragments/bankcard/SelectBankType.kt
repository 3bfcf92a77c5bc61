package com.alberix.huilaidian.merchant.fragments.bankcard

/** What SelectBankFragment lists: the banks of an area, or one bank's branches; [type] is its title. */
enum class SelectBankType(val type: String) {
    BANK("选择开户银行"),
    BANK_BRANCH("选择开户支行")
}
