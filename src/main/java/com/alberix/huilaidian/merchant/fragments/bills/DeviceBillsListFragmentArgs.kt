/*
 * Holds the navigation arguments for the device bills list and converts them to and from a Bundle
 * under the keys "mrchNo", "billType" and "billDate". mrchNo is optional and defaults to null.
 * billType and billDate are required, and fromBundle throws IllegalArgumentException when either
 * is absent, or when billType is present but null.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.os.Bundle
import androidx.navigation.NavArgs

data class DeviceBillsListFragmentArgs(
    val mrchNo: String? = null,
    val billType: String,
    val billDate: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("mrchNo", this.mrchNo)
        result.putString("billType", this.billType)
        result.putLong("billDate", this.billDate)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceBillsListFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = DeviceBillsListFragmentArgs::class.java.classLoader
            val __mrchNo : String?
            if (bundle.containsKey("mrchNo")) {
                __mrchNo = bundle.getString("mrchNo")
            } else {
                __mrchNo = null
            }
            val __billType : String?
            if (bundle.containsKey("billType")) {
                __billType = bundle.getString("billType")
                // A key that exists but holds null is rejected as well, because billType is
                // non-null.
                if (__billType == null) {
                    throw IllegalArgumentException("Argument \"billType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"billType\" is missing and does not have an android:defaultValue")
            }
            val __billDate : Long
            // The key must be present because getLong would otherwise return 0 without any error.
            if (bundle.containsKey("billDate")) {
                __billDate = bundle.getLong("billDate")
            } else {
                throw IllegalArgumentException("Required argument \"billDate\" is missing and does not have an android:defaultValue")
            }
            return DeviceBillsListFragmentArgs(__mrchNo, __billType, __billDate)
        }
    }
}
