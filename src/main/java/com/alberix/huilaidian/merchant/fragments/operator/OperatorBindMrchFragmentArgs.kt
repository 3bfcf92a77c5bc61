/*
 * Carries the optional type and operateNo strings into the bind merchant screen. Its keys match
 * the ones that OperatorAddFragmentDirections writes, so fromBundle can read the Bundle that
 * action builds.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle
import androidx.navigation.NavArgs

data class OperatorBindMrchFragmentArgs(
    val type: String? = null,
    val operateNo: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Null values are stored under their keys too, so every key is present after toBundle.
        result.putString("type", this.type)
        result.putString("operateNo", this.operateNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OperatorBindMrchFragmentArgs {
            // Sets the class loader before any values are read from the Bundle.
            bundle.setClassLoader(OperatorBindMrchFragmentArgs::class.java.classLoader)
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
            } else {
                __type = null
            }
            val __operateNo : String?
            if (bundle.containsKey("operateNo")) {
                __operateNo = bundle.getString("operateNo")
            } else {
                __operateNo = null
            }
            return OperatorBindMrchFragmentArgs(__type, __operateNo)
        }
    }
}
