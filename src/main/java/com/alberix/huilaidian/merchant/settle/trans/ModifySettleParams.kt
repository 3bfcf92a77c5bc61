/*
 * Request body for a settlement change, filled field by field through setModifyCallback's lambda.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class ModifySettleParams(
        var mercNo :String = "",
        var settleType :String = "",
        var curSettleType:String = ""
)
