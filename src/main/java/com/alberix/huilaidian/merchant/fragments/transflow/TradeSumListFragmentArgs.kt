/*
 * Holds the optional type and merchantNo arguments of the trade-sum list and moves them in and out
 * of a Bundle under the keys "type" and "merchantNo".
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.os.Bundle
import androidx.navigation.NavArgs

data class TradeSumListFragmentArgs(
    val type: String? = null,
    val merchantNo: String? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("type", this.type)
        result.putString("merchantNo", this.merchantNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TradeSumListFragmentArgs {
            // Keys missing from the bundle become null, so toBundle followed by fromBundle returns
            // the same values.
            bundle.classLoader = TradeSumListFragmentArgs::class.java.classLoader
            val __result = TradeSumListFragmentArgs(
                type = if (bundle.containsKey("type")) bundle.getString("type") else null,
                merchantNo = if (bundle.containsKey("merchantNo")) bundle.getString("merchantNo") else null
            )
            return __result
        }
    }
}
