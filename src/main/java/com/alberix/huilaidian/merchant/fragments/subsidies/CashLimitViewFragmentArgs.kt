/*
 * Carries the two string arguments of CashLimitViewFragment through a Bundle. toBundle writes them
 * under the keys mMinAmt and preserveBalance, and fromBundle reads the same keys back, so a bundle
 * made by toBundle passes every check in fromBundle.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import androidx.navigation.NavArgs

data class CashLimitViewFragmentArgs(
        val mMinAmt: String,
        val preserveBalance: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // These keys must match the ones fromBundle checks, or reading back fails.
        result.putString("mMinAmt", this.mMinAmt)
        result.putString("preserveBalance", this.preserveBalance)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CashLimitViewFragmentArgs {
            bundle.setClassLoader(CashLimitViewFragmentArgs::class.java.classLoader)
            // Each key must be present and hold a non-null string, or IllegalArgumentException is
            // thrown, so a missing or null value never reaches the constructor.
            val __mMinAmt : String?
            if (bundle.containsKey("mMinAmt")) {
                __mMinAmt = bundle.getString("mMinAmt")
                if (__mMinAmt == null) {
                    throw IllegalArgumentException("Argument \"mMinAmt\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mMinAmt\" is missing and does not have an android:defaultValue")
            }
            // Same rule as mMinAmt: an absent key and a stored null are rejected with separate
            // messages.
            val __preserveBalance : String?
            if (bundle.containsKey("preserveBalance")) {
                __preserveBalance = bundle.getString("preserveBalance")
                if (__preserveBalance == null) {
                    throw IllegalArgumentException("Argument \"preserveBalance\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"preserveBalance\" is missing and does not have an android:defaultValue")
            }
            return CashLimitViewFragmentArgs(__mMinAmt, __preserveBalance)
        }
    }
}
