/*
 * Converts the modify-password screen's single nullable argument between a typed object and a
 * Bundle, using the key "backDestination" in both toBundle and fromBundle so the two directions
 * stay symmetric.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import androidx.navigation.NavArgs

data class ModifyPassWordFragmentArgs(
    val backDestination: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("backDestination", this.backDestination)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ModifyPassWordFragmentArgs {
            bundle.classLoader = ModifyPassWordFragmentArgs::class.java.classLoader
            val __backDestination : String?
            if (bundle.containsKey("backDestination")) {
                __backDestination = bundle.getString("backDestination")
            } else {
                throw IllegalArgumentException("Required argument \"backDestination\" is missing and does not have an android:defaultValue")
            }
            return ModifyPassWordFragmentArgs(__backDestination)
        }
    }
}
