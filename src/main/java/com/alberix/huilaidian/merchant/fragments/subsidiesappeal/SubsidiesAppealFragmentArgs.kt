/*
 * Carries the navigation arguments of the subsidies appeal screen. toBundle writes mercNo and
 * mercName under keys of the same names, and fromBundle reads them back, requiring a non-null
 * mercNo and giving null for an absent mercName.
 */
package com.alberix.huilaidian.merchant.fragments.subsidiesappeal

import android.os.Bundle
import androidx.navigation.NavArgs

data class SubsidiesAppealFragmentArgs(
        val mercNo: String,
        val mercName: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("mercNo", this.mercNo)
        result.putString("mercName", this.mercName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubsidiesAppealFragmentArgs {
            bundle.setClassLoader(SubsidiesAppealFragmentArgs::class.java.getClassLoader())
            // A missing mercNo key and a present mercNo key holding null are both rejected with
            // IllegalArgumentException, each with its own message.
            if (bundle.containsKey("mercNo")) {
                val _mercNo : String?
                _mercNo = bundle.getString("mercNo")
                if (_mercNo == null) {
                    throw IllegalArgumentException("Argument \"mercNo\" is marked as non-null but was passed a null value.")
                } else {
                    return SubsidiesAppealFragmentArgs(_mercNo, if (bundle.containsKey("mercName")) bundle.getString("mercName") else null)
                }
            } else {
                throw IllegalArgumentException("Required argument \"mercNo\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
