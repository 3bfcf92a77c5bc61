package com.alberix.huilaidian.merchant.apiservice.user

data class BankCard(
    var bankCardId: String? = null
)
