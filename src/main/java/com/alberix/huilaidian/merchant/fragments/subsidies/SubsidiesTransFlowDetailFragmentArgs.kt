/*
 * Carries the detail screen's single navigation argument, transFlowNo. toBundle writes it under
 * the key "transFlowNo", and fromBundle reads the same key back.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import androidx.navigation.NavArgs

data class SubsidiesTransFlowDetailFragmentArgs(
    val transFlowNo: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("transFlowNo", this.transFlowNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubsidiesTransFlowDetailFragmentArgs {
            // The Bundle's class loader is set before any value is read from it.
            bundle.setClassLoader(SubsidiesTransFlowDetailFragmentArgs::class.java.classLoader)
            val __transFlowNo : String?
            if (bundle.containsKey("transFlowNo")) {
                __transFlowNo = bundle.getString("transFlowNo")
                if (__transFlowNo == null) {
                    throw IllegalArgumentException("Argument \"transFlowNo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transFlowNo\" is missing and does not have an android:defaultValue")
            }
            return SubsidiesTransFlowDetailFragmentArgs(__transFlowNo)
        }
    }
}
