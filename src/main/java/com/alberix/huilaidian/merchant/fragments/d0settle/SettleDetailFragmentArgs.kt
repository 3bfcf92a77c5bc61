/*
 * Carries the single navigation argument cashNo for the withdrawal detail screen. toBundle stores
 * it under the key "cashNo", and fromBundle reads it back, rejecting a bundle that lacks it.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import androidx.navigation.NavArgs

data class SettleDetailFragmentArgs(val cashNo: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("cashNo", this.cashNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettleDetailFragmentArgs {
            bundle.classLoader = SettleDetailFragmentArgs::class.java.classLoader
            val __cashNo : String?
            if (bundle.containsKey("cashNo")) {
                __cashNo = bundle.getString("cashNo")
                if (__cashNo == null) {
                    throw IllegalArgumentException("Argument \"cashNo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"cashNo\" is missing and does not have an android:defaultValue")
            }
            return SettleDetailFragmentArgs(__cashNo)
        }
    }
}
