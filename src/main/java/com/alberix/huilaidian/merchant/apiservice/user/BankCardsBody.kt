/*
 * Body of the card list; bankCardList defaults to null, not empty.
 */
package com.alberix.huilaidian.merchant.apiservice.user

data class BankCardsBody(
    var bankCardList: List<BankCard>? = null
)
