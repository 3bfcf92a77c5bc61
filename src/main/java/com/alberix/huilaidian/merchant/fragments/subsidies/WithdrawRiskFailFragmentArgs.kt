/*
 * Carries the optional RiskMrch array into the fail page through a Bundle under the key
 * "riskMrchs". toBundle stores the array, even when null, as a parcelable array. fromBundle reads
 * it back and casts each element to RiskMrch. A missing key and a stored null both give null
 * riskMrchs.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.balance.RiskMrch

data class WithdrawRiskFailFragmentArgs(
    val riskMrchs: Array<RiskMrch>? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("riskMrchs", this.riskMrchs as Array<out Parcelable?>?)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WithdrawRiskFailFragmentArgs {
            // Set before reading so the bundle can unmarshal the app's own parcelable classes.
            bundle.classLoader = WithdrawRiskFailFragmentArgs::class.java.classLoader
            val __riskMrchs : Array<com.alberix.huilaidian.merchant.apiservice.balance.RiskMrch>?
            if (bundle.containsKey("riskMrchs")) {
                @Suppress("UNCHECKED_CAST", "DEPRECATION")
                val riskMrchs = bundle.getParcelableArray("riskMrchs")?.map { it as com.alberix.huilaidian.merchant.apiservice.balance.RiskMrch }?.toTypedArray()
                if (riskMrchs != null) {
                    __riskMrchs = riskMrchs
                } else {
                    __riskMrchs = null
                }
            } else {
                __riskMrchs = null
            }
            return WithdrawRiskFailFragmentArgs(
                    riskMrchs = __riskMrchs
            )
        }
    }
}
