/*
 * Holds the optional orderNo and payNo navigation arguments. toBundle writes both under fixed
 * keys, and fromBundle reads them back, so a round trip keeps the same values. A missing key comes
 * back as null.
 */
package com.alberix.huilaidian.merchant.fragments.refund

import android.os.Bundle
import androidx.navigation.NavArgs

data class TransRefundFragmentArgs(val orderNo: String? = null, val payNo: String? = null) : NavArgs {





    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("orderNo", this.orderNo)
        result.putString("payNo", this.payNo)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): TransRefundFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.classLoader = TransRefundFragmentArgs::class.java.classLoader
            val __orderNo : String?
            if (bundle.containsKey("orderNo")) {
                __orderNo = bundle.getString("orderNo")
            } else {
                __orderNo = null
            }
            val __payNo : String?
            if (bundle.containsKey("payNo")) {
                __payNo = bundle.getString("payNo")
            } else {
                __payNo = null
            }
            return TransRefundFragmentArgs(__orderNo, __payNo)
        }
    }
}
