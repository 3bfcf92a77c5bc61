/*
 * Holds the current settlement type, its name and its settlement details, with blank defaults;
 * @Keep stops shrinking tools from removing or renaming it.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class CurSettleInfos(
        var settleType:String? = "",
        var settleName:String? = "",
        var settleInfos:List<SettleInfo>? = null
)
