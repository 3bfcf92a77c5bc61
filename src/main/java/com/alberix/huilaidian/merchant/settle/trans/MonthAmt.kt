/*
 * Settled amount for one month, both as nullable strings that default to empty.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class MonthAmt(
        var month: String? = "",
        var settleAmt: String? = ""
)
