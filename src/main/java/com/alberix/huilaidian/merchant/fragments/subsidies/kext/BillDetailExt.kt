package com.alberix.huilaidian.merchant.fragments.subsidies.kext

import com.alberix.huilaidian.merchant.apiservice.balance.BillDetailRsp

/** The card a withdrawal went to, as "银行名称(尾号1234)"; "--" when the bill names none. */
fun BillDetailRsp?.getDisplayCard(): String {
    val card = this?.cardNo?.filter { it.isDigit() }.orEmpty()
    val bank = this?.bankName.orEmpty()
    return when {
        card.isEmpty() && bank.isEmpty() -> "--"
        card.isEmpty() -> bank
        else -> "$bank(尾号${card.takeLast(4)})"
    }
}
