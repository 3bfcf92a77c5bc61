/*
 * Passes one required merchant info value to a navigation destination through a Bundle under the
 * key "mrchInfo". toBundle writes it and fromBundle reads it back, so both must use the same key
 * and the same Parcelable-or-Serializable choice. fromBundle throws rather than returning a
 * partial object.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import java.io.Serializable

data class MrchSettleModifyFragmentArgs(
    val mrchInfo: MrchInfo
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a MrchInfo that implements both is stored
        // as a Parcelable; the throw happens only when it implements neither.
        if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java)) {
            result.putParcelable("mrchInfo", this.mrchInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
            result.putSerializable("mrchInfo", this.mrchInfo as Serializable)
        } else {
            throw UnsupportedOperationException(MrchInfo::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MrchSettleModifyFragmentArgs {
            // Sets the bundle's class loader to this class's own loader so a parcelled MrchInfo
            // can be resolved when it is read.
            bundle.classLoader = MrchSettleModifyFragmentArgs::class.java.classLoader
            val __mrchInfo : MrchInfo?
            if (bundle.containsKey("mrchInfo")) {
                if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java) ||
                        Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
                    // Bundle.get returns whatever was stored under the key, so one cast covers
                    // both the Parcelable and the Serializable case.
                    __mrchInfo = bundle.get("mrchInfo") as MrchInfo?
                } else {
                    throw UnsupportedOperationException(MrchInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, because the constructor
                // parameter is non-null.
                if (__mrchInfo == null) {
                    throw IllegalArgumentException("Argument \"mrchInfo\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The argument has no default, so a bundle without the key cannot produce an
                // instance.
                throw IllegalArgumentException("Required argument \"mrchInfo\" is missing and does not have an android:defaultValue")
            }
            return MrchSettleModifyFragmentArgs(__mrchInfo)
        }
    }
}
