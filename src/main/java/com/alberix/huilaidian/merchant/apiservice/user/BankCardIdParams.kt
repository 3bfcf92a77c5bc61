/*
 * The card id alone, shared by card detail and unbind requests.
 */
package com.alberix.huilaidian.merchant.apiservice.user

data class BankCardIdParams(
    var bankCardId: String? = null
)
