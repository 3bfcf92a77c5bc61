/*
 * Carries two optional merchant strings for the settle flow list screen and converts them to and
 * from a Bundle. toBundle writes both keys even when their values are null.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import androidx.navigation.NavArgs

data class SettleFlowListFragmentArgs(
    val mrchNo: String? = null,
    val mrchName: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("mrchNo", this.mrchNo)
        result.putString("mrchName", this.mrchName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettleFlowListFragmentArgs {
            // The class loader is set before any values are read back from the bundle.
            bundle.classLoader = SettleFlowListFragmentArgs::class.java.classLoader
            // A missing key and a key stored with a null value both give null here.
            val __mrchNo : String? = if (bundle.containsKey("mrchNo")) {
                bundle.getString("mrchNo")
            } else {
                null
            }
            val __mrchName : String? = if (bundle.containsKey("mrchName")) {
                bundle.getString("mrchName")
            } else {
                null
            }
            return SettleFlowListFragmentArgs(__mrchNo, __mrchName)
        }
    }
}
