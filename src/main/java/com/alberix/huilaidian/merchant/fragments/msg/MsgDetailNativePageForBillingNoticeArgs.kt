/*
 * Carries the batch number for the billing-notice detail screen in a Bundle. toBundle writes it
 * under the key "batchNo", and fromBundle reads the same key back and rejects a missing or null
 * value, so the two must stay in step.
 */
package com.alberix.huilaidian.merchant.fragments.msg

import android.os.Bundle
import androidx.navigation.NavArgs

data class MsgDetailNativePageForBillingNoticeArgs(val batchNo: String): NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("batchNo", this.batchNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MsgDetailNativePageForBillingNoticeArgs {
            // The bundle's class loader is set to this class's loader before any value is read.
            bundle.classLoader = MsgDetailNativePageForBillingNoticeArgs::class.java.classLoader
            val __batchNo : String?
            if (bundle.containsKey("batchNo")) {
                __batchNo = bundle.getString("batchNo")
                if (__batchNo == null) {
                    throw IllegalArgumentException("Argument \"batchNo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"batchNo\" is missing and does not have an android:defaultValue")
            }
            return MsgDetailNativePageForBillingNoticeArgs(__batchNo)
        }
    }
}
