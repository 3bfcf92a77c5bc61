/*
 * Carries the bank name and card number for the confirmation dialog. Both are optional and become
 * null when their key is missing. toBundle and fromBundle use the same keys, so the values survive
 * a round trip.
 */
package com.alberix.huilaidian.merchant.fragments.bindcard

import android.os.Bundle
import androidx.navigation.NavArgs

data class BindCardConfirmDialogFragmentArgs(
    val bankName: String? = null,
    val bankCardNo: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        // Both keys are always written, even when the value is null, and fromBundle then finds the
        // key and reads back null.
        val result = Bundle()
        result.putString("bankName", this.bankName)
        result.putString("bankCardNo", this.bankCardNo)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindCardConfirmDialogFragmentArgs {
            bundle.classLoader = BindCardConfirmDialogFragmentArgs::class.java.classLoader
            val __bankName : String?
            if (bundle.containsKey("bankName")) {
                __bankName = bundle.getString("bankName")
            } else {
                __bankName = null
            }
            val __bankCardNo : String?
            if (bundle.containsKey("bankCardNo")) {
                __bankCardNo = bundle.getString("bankCardNo")
            } else {
                __bankCardNo = null
            }
            return BindCardConfirmDialogFragmentArgs(__bankName, __bankCardNo)
        }
    }
}
