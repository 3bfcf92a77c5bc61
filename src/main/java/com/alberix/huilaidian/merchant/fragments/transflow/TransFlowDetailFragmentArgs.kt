/*
 * Holds the navigation arguments for the transaction-flow detail screen: a required payNo string
 * and an optional showRelate flag. toBundle writes them into a Bundle, and fromBundle reads them
 * back using the same keys.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.os.Bundle
import androidx.navigation.NavArgs

data class TransFlowDetailFragmentArgs(
    val payNo: String,
    val showRelate: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("payNo", this.payNo)
        result.putBoolean("showRelate", this.showRelate)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransFlowDetailFragmentArgs {
            // Set before any read so that values stored in the bundle are resolved with this
            // class's loader.
            bundle.classLoader = TransFlowDetailFragmentArgs::class.java.classLoader
            val __payNo : String?
            if (bundle.containsKey("payNo")) {
                __payNo = bundle.getString("payNo")
                // A key that is present but holds null is rejected just like a missing key,
                // because payNo is non-null.
                if (__payNo == null) {
                    throw IllegalArgumentException("Argument \"payNo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"payNo\" is missing and does not have an android:defaultValue")
            }
            val __showRelate : Boolean
            // A missing key falls back to true, matching the constructor default, so only payNo
            // can make fromBundle fail.
            __showRelate = if (bundle.containsKey("showRelate")) {
                bundle.getBoolean("showRelate")
            } else {
                true
            }
            return TransFlowDetailFragmentArgs(__payNo, __showRelate)
        }
    }
}
