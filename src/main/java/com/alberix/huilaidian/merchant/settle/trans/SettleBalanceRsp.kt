/*
 * Carries a merchant's current balance and settlement card details as nullable strings, each
 * defaulting to empty.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class SettleBalanceRsp(
        var curBalance: String ?= "",
        var mercNo: String ?= "",
        var mercName: String ?= "",
        var bankName: String ?= "",
        var cardNo: String ?= ""
)
