/*
 * Carries one required merchant-info argument between a navigation destination and a Bundle under
 * the key "mrchInfo". toBundle writes the value and fromBundle reads it back, so both must use the
 * same key and the same check on whether the type is Parcelable or Serializable.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.mrch.NagentMerchInfoRespBody
import java.io.Serializable

data class EContractDialogFragmentArgs(
    val mrchInfo: NagentMerchInfoRespBody
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(NagentMerchInfoRespBody::class.java)) {
            result.putParcelable("mrchInfo", this.mrchInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NagentMerchInfoRespBody::class.java)) {
            result.putSerializable("mrchInfo", this.mrchInfo as Serializable)
        } else {
            // Thrown only when the type implements neither interface, before anything is put in
            // the Bundle.
            throw UnsupportedOperationException(NagentMerchInfoRespBody::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic

        fun fromBundle(bundle: Bundle): EContractDialogFragmentArgs {
            // Set before reading so a stored Parcelable can be rebuilt with this app's classes.
            bundle.classLoader = EContractDialogFragmentArgs::class.java.classLoader
            if (bundle.containsKey("mrchInfo")) {
                if (Parcelable::class.java.isAssignableFrom(NagentMerchInfoRespBody::class.java) || Serializable::class.java.isAssignableFrom(NagentMerchInfoRespBody::class.java)) {
                    // A key that is present but holds null throws here instead of building args
                    // with a null merchant.
                    val mrchInfo = bundle.get("mrchInfo") as NagentMerchInfoRespBody? ?: throw IllegalArgumentException(
                        "Argument \"mrchInfo\" is marked as non-null but was passed a null value."
                    )
                    return EContractDialogFragmentArgs(mrchInfo)
                } else {
                    throw UnsupportedOperationException(NagentMerchInfoRespBody::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // The argument has no default, so an absent key always fails.
                throw IllegalArgumentException("Required argument \"mrchInfo\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
