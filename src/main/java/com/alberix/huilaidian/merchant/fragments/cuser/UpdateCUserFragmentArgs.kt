/*
 * Carries the customer record for the update-customer screen through a navigation Bundle under the
 * key "customerInfo". toBundle stores it as Parcelable or Serializable, depending on which
 * interface CustomerInfo's class implements. fromBundle reads the value back under the same key
 * and rebuilds the args. Both methods throw if the class implements neither interface, and
 * fromBundle also throws when the key is absent or holds null.
 */
package com.alberix.huilaidian.merchant.fragments.cuser

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.customer.CustomerInfo
import java.io.Serializable

data class UpdateCUserFragmentArgs(
    val customerInfo: CustomerInfo
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class implementing both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(CustomerInfo::class.java)) {
            result.putParcelable("customerInfo", this.customerInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CustomerInfo::class.java)) {
            result.putSerializable("customerInfo", this.customerInfo as Serializable)
        } else {
            // The check looks only at the class and never at the value, so if this branch is
            // reached it throws on every call.
            throw UnsupportedOperationException(
                CustomerInfo::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpdateCUserFragmentArgs {
            // The class loader is set before reading so the Bundle can rebuild the app's own
            // CustomerInfo class when it unparcels.
            bundle.classLoader = UpdateCUserFragmentArgs::class.java.classLoader
            val __customerInfo : CustomerInfo?
            if (bundle.containsKey("customerInfo")) {
                if (Parcelable::class.java.isAssignableFrom(CustomerInfo::class.java) ||
                    Serializable::class.java.isAssignableFrom(CustomerInfo::class.java)) {
                    // bundle.get returns whichever form toBundle stored, so one cast covers both
                    // the Parcelable and the Serializable case.
                    __customerInfo = bundle.get("customerInfo") as CustomerInfo?
                } else {
                    throw UnsupportedOperationException(CustomerInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key, so the
                // returned args always hold a customer.
                if (__customerInfo == null) {
                    throw IllegalArgumentException("Argument \"customerInfo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"customerInfo\" is missing and does not have an android:defaultValue")
            }
            return UpdateCUserFragmentArgs(__customerInfo)
        }
    }
}
