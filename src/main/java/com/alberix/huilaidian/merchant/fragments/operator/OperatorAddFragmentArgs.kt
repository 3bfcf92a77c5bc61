/*
 * Carries the optional mOperate and mOperateNo strings into the add operator screen. toBundle and
 * fromBundle convert them to and from a Bundle under the same keys.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle
import androidx.navigation.NavArgs

data class OperatorAddFragmentArgs(
    val mOperate: String? = null,
    val mOperateNo: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Null values are still put into the Bundle, so the keys are always present and the round
        // trip gives back equal args.
        result.putString("mOperate", this.mOperate)
        result.putString("mOperateNo", this.mOperateNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OperatorAddFragmentArgs {
            // The class loader is set before any values are read, so they unparcel with this app's
            // classes.
            bundle.setClassLoader(OperatorAddFragmentArgs::class.java.classLoader)
            val __mOperate : String?
            if (bundle.containsKey("mOperate")) {
                __mOperate = bundle.getString("mOperate")
            } else {
                __mOperate = null
            }
            val __mOperateNo : String?
            if (bundle.containsKey("mOperateNo")) {
                __mOperateNo = bundle.getString("mOperateNo")
            } else {
                __mOperateNo = null
            }
            return OperatorAddFragmentArgs(__mOperate, __mOperateNo)
        }
    }
}
