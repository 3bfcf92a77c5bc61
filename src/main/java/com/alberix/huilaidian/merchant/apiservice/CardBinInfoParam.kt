/*
 * Request holding only the full bank card number for a BIN lookup.
 */
package com.alberix.huilaidian.merchant.apiservice

data class CardBinInfoParam (
        /**完整银行卡号*/
        var bankCardNo: String? = null
)
