package com.alberix.huilaidian.merchant.settle.trans

import android.support.annotation.Keep

/**
 * Month and amount are kept as strings exactly as received.
 */
@Keep
data class MonthAmt(
        var month: String? = "",
        var settleAmt: String? = ""
)
