/*
 * Carries one optional string, mOperateNo, into the operator detail screen. toBundle writes it
 * under the same key that fromBundle reads.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle
import androidx.navigation.NavArgs

data class OperatorDetailFragmentArgs(
    val mOperateNo: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("mOperateNo", this.mOperateNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OperatorDetailFragmentArgs {
            // Sets the class loader before any values are read from the Bundle.
            bundle.setClassLoader(OperatorDetailFragmentArgs::class.java.classLoader)
            val __mOperateNo : String?
            if (bundle.containsKey("mOperateNo")) {
                __mOperateNo = bundle.getString("mOperateNo")
            } else {
                __mOperateNo = null
            }
            return OperatorDetailFragmentArgs(__mOperateNo)
        }
    }
}
