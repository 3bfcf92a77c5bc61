/*
 * Carries the mrchIndex navigation argument for MrchPageFragment. toBundle writes it under the
 * "mrch_index" Bundle key and fromBundle reads it back, so both must use the same key.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import androidx.navigation.NavArgs

data class MrchPageFragmentArgs(val mrchIndex: Int = 0) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putInt("mrch_index", this@MrchPageFragmentArgs.mrchIndex)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MrchPageFragmentArgs {
            bundle.classLoader = MrchPageFragmentArgs::class.java.classLoader
            val __mrchIndex : Int
            // A missing key falls back to 0, the same as the constructor default, so an empty
            // Bundle gives MrchPageFragmentArgs(0).
            if (bundle.containsKey("mrch_index")) {
                __mrchIndex = bundle.getInt("mrch_index")
            } else {
                __mrchIndex = 0
            }
            return MrchPageFragmentArgs(__mrchIndex)
        }
    }
}
