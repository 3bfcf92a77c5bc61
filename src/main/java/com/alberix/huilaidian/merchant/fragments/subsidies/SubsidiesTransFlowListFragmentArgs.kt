/*
 * Carries the required transFlowNo navigation argument and converts it to and from a Bundle under
 * the key "transFlowNo".
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import androidx.navigation.NavArgs

data class SubsidiesTransFlowListFragmentArgs(
    val transFlowNo: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Must use the same key that fromBundle reads, or the round trip fails.
        result.putString("transFlowNo", this.transFlowNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubsidiesTransFlowListFragmentArgs {
            bundle.setClassLoader(SubsidiesTransFlowListFragmentArgs::class.java.classLoader)
            // A missing key and a key mapped to null both throw IllegalArgumentException, so a
            // returned instance always holds a non-null transFlowNo.
            val transFlowNo : String?
            if (bundle.containsKey("transFlowNo")) {
                transFlowNo = bundle.getString("transFlowNo")
                if (transFlowNo == null) {
                    throw IllegalArgumentException("Argument \"transFlowNo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transFlowNo\" is missing and does not have an android:defaultValue")
            }
            return SubsidiesTransFlowListFragmentArgs(transFlowNo)
        }
    }
}
