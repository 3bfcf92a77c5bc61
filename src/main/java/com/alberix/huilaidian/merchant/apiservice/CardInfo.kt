/*
 * Holds a card's name, number and validity start and end, all nullable strings.
 */
package com.alberix.huilaidian.merchant.apiservice

data class CardInfo (
        var name: String? = null,
        var cardNo: String? = null,
        var validBegin: String? = null,
        var validEnd: String? = null
)
