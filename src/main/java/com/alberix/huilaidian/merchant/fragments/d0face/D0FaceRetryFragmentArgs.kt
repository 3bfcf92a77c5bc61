/*
 * Holds the retry screen's three required string arguments and converts them to and from a Bundle.
 * toBundle and fromBundle use the same key names, so renaming a key in one place breaks the other.
 * fromBundle throws IllegalArgumentException if a key is absent or holds null. Any instance it
 * returns therefore has three non-null strings.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.os.Bundle
import androidx.navigation.NavArgs

data class D0FaceRetryFragmentArgs(
    val failMsg: String,
    val mrchNo: String,
    val settleName: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("failMsg", this.failMsg)
        result.putString("mrchNo", this.mrchNo)
        result.putString("settleName", this.settleName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): D0FaceRetryFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = D0FaceRetryFragmentArgs::class.java.classLoader
            val __failMsg : String?
            if (bundle.containsKey("failMsg")) {
                __failMsg = bundle.getString("failMsg")
                // A key that is present but holds null gets its own error, separate from a missing
                // key.
                if (__failMsg == null) {
                    throw IllegalArgumentException("Argument \"failMsg\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"failMsg\" is missing and does not have an android:defaultValue")
            }
            val __mrchNo : String?
            if (bundle.containsKey("mrchNo")) {
                __mrchNo = bundle.getString("mrchNo")
                if (__mrchNo == null) {
                    throw IllegalArgumentException("Argument \"mrchNo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mrchNo\" is missing and does not have an android:defaultValue")
            }
            val __settleName : String?
            if (bundle.containsKey("settleName")) {
                __settleName = bundle.getString("settleName")
                if (__settleName == null) {
                    throw IllegalArgumentException("Argument \"settleName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"settleName\" is missing and does not have an android:defaultValue")
            }
            // The checks run in the order failMsg, mrchNo, settleName, and only the first failure
            // is reported.
            return D0FaceRetryFragmentArgs(__failMsg, __mrchNo, __settleName)
        }
    }
}
