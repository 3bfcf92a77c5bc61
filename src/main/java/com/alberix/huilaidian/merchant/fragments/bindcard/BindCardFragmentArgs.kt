/*
 * Carries the single optional realName argument, which defaults to null. toBundle writes it under
 * the key "realName", and fromBundle reads it back from that key, giving null when the key is
 * absent.
 */
package com.alberix.huilaidian.merchant.fragments.bindcard

import android.os.Bundle
import androidx.navigation.NavArgs

data class BindCardFragmentArgs(
    val realName: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("realName", this.realName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindCardFragmentArgs {
            bundle.classLoader = BindCardFragmentArgs::class.java.classLoader
            val __realName : String?
            if (bundle.containsKey("realName")) {
                __realName = bundle.getString("realName")
            } else {
                __realName = null
            }
            return BindCardFragmentArgs(__realName)
        }
    }
}
