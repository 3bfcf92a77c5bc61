/*
 * Holds the two navigation arguments of the main face screen and converts them to and from a
 * Bundle under the keys mrchNo and skipToLoading. fromBundle reverses toBundle, and the fragment
 * calls it on its own arguments.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.os.Bundle
import androidx.navigation.NavArgs

data class D0FaceMainFragmentArgs(
    val mrchNo: String,
    val skipToLoading: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("mrchNo", this.mrchNo)
        result.putBoolean("skipToLoading", this.skipToLoading)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): D0FaceMainFragmentArgs {
            bundle.setClassLoader(D0FaceMainFragmentArgs::class.java.classLoader)
            // mrchNo is required: a missing key and a stored null both throw
            // IllegalArgumentException, so the fragment cannot start without a merchant number.
            val __mrchNo : String?
            if (bundle.containsKey("mrchNo")) {
                __mrchNo = bundle.getString("mrchNo")
                if (__mrchNo == null) {
                    throw IllegalArgumentException("Argument \"mrchNo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mrchNo\" is missing and does not have an android:defaultValue")
            }
            val __skipToLoading : Boolean
            // When the key is absent, the value falls back to false, the same as the constructor
            // default.
            __skipToLoading = if (bundle.containsKey("skipToLoading")) {
                bundle.getBoolean("skipToLoading")
            } else {
                false
            }
            return D0FaceMainFragmentArgs(__mrchNo, __skipToLoading)
        }
    }
}
