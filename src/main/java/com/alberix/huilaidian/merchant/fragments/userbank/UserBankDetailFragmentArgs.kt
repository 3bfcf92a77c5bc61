/*
 * Carries the detail screen's arguments through a navigation Bundle. toBundle writes them under
 * the keys "bankCardId" and "bankInfo", and fromBundle reads the same keys back, so the two
 * methods must agree on those names. bankCardId is required and non-null, while bankInfo is
 * optional and defaults to null.
 */
package com.alberix.huilaidian.merchant.fragments.userbank

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.user.BankCard
import java.io.Serializable

data class UserBankDetailFragmentArgs(
        val bankCardId: String,
        val bankInfo: BankCard? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("bankCardId", this.bankCardId)
        // BankCard is stored as a Parcelable if it implements that interface, otherwise as a
        // Serializable. If it is neither, bankInfo is left out of the Bundle without any error.
        if (Parcelable::class.java.isAssignableFrom(BankCard::class.java)) {
            result.putParcelable("bankInfo", this.bankInfo as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(BankCard::class.java)) {
            result.putSerializable("bankInfo", this.bankInfo as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserBankDetailFragmentArgs {
            // Sets the class loader so that a Parcelable BankCard can be unmarshalled from the
            // Bundle.
            bundle.classLoader = UserBankDetailFragmentArgs::class.java.classLoader
            // A missing key and a stored null value both throw IllegalArgumentException, so the
            // returned args always hold a non-null bankCardId.
            val __bankCardId : String?
            if (bundle.containsKey("bankCardId")) {
                __bankCardId = bundle.getString("bankCardId")
                if (__bankCardId == null) {
                    throw IllegalArgumentException("Argument \"bankCardId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bankCardId\" is missing and does not have an android:defaultValue")
            }
            val __bankInfo : BankCard?
            if (bundle.containsKey("bankInfo")) {
                if (Parcelable::class.java.isAssignableFrom(BankCard::class.java) || Serializable::class.java.isAssignableFrom(BankCard::class.java)) {
                    __bankInfo = bundle.get("bankInfo") as BankCard?
                } else {
                    throw UnsupportedOperationException(BankCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key yields null rather than an error, which matches the constructor's
                // default.
                __bankInfo = null
            }
            return UserBankDetailFragmentArgs(bankCardId = __bankCardId, bankInfo = __bankInfo)
        }
    }
}
