/*
 * Carries the merchant number passed to the unbind screen, and converts it to and from a Bundle
 * under the key "mrchNo".
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import androidx.navigation.NavArgs

data class MrchUnbindFragmentArgs(
        val mrchNo: String
) : NavArgs {
    /**
     * Writes the same key that fromBundle reads, so fromBundle(args.toBundle()) gives back equal
     * args.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("mrchNo", this.mrchNo)
        return __result
    }
    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): MrchUnbindFragmentArgs {
            __bundle.setClassLoader(MrchUnbindFragmentArgs::class.java.classLoader)
            val __mrchNo : String?
            if (__bundle.containsKey("mrchNo")) {
                __mrchNo = __bundle.getString("mrchNo")
                if (__mrchNo == null) {
                    throw IllegalArgumentException("Argument \"mrchNo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mrchNo\" is missing and does not have an android:defaultValue")
            }
            return MrchUnbindFragmentArgs(__mrchNo)
        }
    }
}
