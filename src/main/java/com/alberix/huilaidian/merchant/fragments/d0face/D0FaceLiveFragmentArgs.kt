/*
 * Holds the license string for the liveness screen and moves it to and from a Bundle under the key
 * "license". fromBundle throws IllegalArgumentException when the key is missing or its value is
 * null.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.os.Bundle
import androidx.navigation.NavArgs

data class D0FaceLiveFragmentArgs(
    val license: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("license", this.license)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): D0FaceLiveFragmentArgs {
            bundle.classLoader = D0FaceLiveFragmentArgs::class.java.classLoader
            val __license : String?
            if (bundle.containsKey("license")) {
                __license = bundle.getString("license")
                // getString returns null for a stored null and also for a value of another type,
                // so both cases are rejected here.
                if (__license == null) {
                    throw IllegalArgumentException("Argument \"license\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"license\" is missing and does not have an android:defaultValue")
            }
            return D0FaceLiveFragmentArgs(__license)
        }
    }
}
