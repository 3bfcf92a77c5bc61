/*
 * Sets a card's cash flag; BankCard treats only "1" as set.
 */
package com.alberix.huilaidian.merchant.apiservice.user

data class BankCardCashSetParams(
    var bankCardId: String? = null,
    var cashFlag: String? = null
)
