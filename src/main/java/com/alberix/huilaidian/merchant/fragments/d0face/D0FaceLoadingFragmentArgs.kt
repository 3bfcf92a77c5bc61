/*
 * Holds the loading screen's two navigation arguments and converts them to and from a Bundle under
 * the keys "faceData" and "enableBack". A missing key falls back to the constructor default, null
 * or false.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.os.Bundle
import androidx.navigation.NavArgs

data class D0FaceLoadingFragmentArgs(
    val faceData: String? = null,
    val enableBack: Boolean = false
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("faceData", this.faceData)
        result.putBoolean("enableBack", this.enableBack)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): D0FaceLoadingFragmentArgs {
            bundle.classLoader = D0FaceLoadingFragmentArgs::class.java.classLoader
            // If the key is present but holds null, the result is still null, the same as when the
            // key is absent.
            val __faceData : String? =
                if (bundle.containsKey("faceData")) {
                    bundle.getString("faceData")
                } else {
                    null
                }
            val __enableBack : Boolean =
                if (bundle.containsKey("enableBack")) {
                    bundle.getBoolean("enableBack")
                } else {
                    false
                }
            return D0FaceLoadingFragmentArgs(__faceData, __enableBack)
        }
    }
}
