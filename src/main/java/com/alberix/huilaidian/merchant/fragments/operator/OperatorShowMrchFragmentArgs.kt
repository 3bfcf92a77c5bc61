/*
 * Converts the single required operatorNo navigation argument between a Bundle and a typed object.
 * toBundle writes it under the key "operatorNo", and fromBundle reads it back from the same key.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle
import androidx.navigation.NavArgs

data class OperatorShowMrchFragmentArgs(
        val operatorNo: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("operatorNo", this.operatorNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OperatorShowMrchFragmentArgs {
            bundle.classLoader = OperatorShowMrchFragmentArgs::class.java.classLoader
            val __operatorNo : String?
            if (bundle.containsKey("operatorNo")) {
                __operatorNo = bundle.getString("operatorNo")
                // A present key holding null is rejected separately from an absent key, so the two
                // cases give different messages.
                if (__operatorNo == null) {
                    throw IllegalArgumentException("Argument \"operatorNo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"operatorNo\" is missing and does not have an android:defaultValue")
            }
            return OperatorShowMrchFragmentArgs(__operatorNo)
        }
    }
}
