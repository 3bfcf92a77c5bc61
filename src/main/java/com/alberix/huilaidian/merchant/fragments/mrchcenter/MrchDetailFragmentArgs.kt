/*
 * Carries the merchant detail screen's arguments through a navigation Bundle: a required MrchInfo
 * and an optional MrchStatusBody. toBundle writes each value under the keys "mrchInfo" and
 * "mrchStatus", and fromBundle reads them back by the same keys, so the two methods must agree on
 * those keys. The storage form, Parcelable or Serializable, is picked at runtime by checking the
 * declared class, not the instance. On reading, a missing or null mrchInfo throws, while a missing
 * mrchStatus becomes null.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody
import java.io.Serializable

data class MrchDetailFragmentArgs(
    val mrchInfo: MrchInfo,
    val mrchStatus: MrchStatusBody? = null

) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the class itself, so every instance takes the same branch; when a type
        // is both Parcelable and Serializable, the Parcelable path wins.
        if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java)) {
            result.putParcelable("mrchInfo", this.mrchInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
            result.putSerializable("mrchInfo", this.mrchInfo as Serializable)
        } else {
            throw UnsupportedOperationException(MrchInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(MrchStatusBody::class.java)) {
            // A null status stays null through the nullable cast, so the key is still written with
            // a null value, and fromBundle reads that back as null.
            result.putParcelable("mrchStatus", this.mrchStatus as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MrchStatusBody::class.java)) {
            result.putSerializable("mrchStatus", this.mrchStatus as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("deprecation")
        fun fromBundle(bundle: Bundle): MrchDetailFragmentArgs {
            // The bundle's class loader is set to this class's loader so the app-defined MrchInfo
            // and MrchStatusBody types can be unmarshalled.
            bundle.classLoader = MrchDetailFragmentArgs::class.java.classLoader
            val __mrchInfo: MrchInfo?
            if (bundle.containsKey("mrchInfo")) {
                if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java) || Serializable::class.java.isAssignableFrom(
                        MrchInfo::class.java
                    )
                ) {
                    // The untyped Bundle.get is deprecated, which is why fromBundle carries
                    // @Suppress("deprecation"); the result is then cast to the expected type.
                    __mrchInfo = bundle.get("mrchInfo") as MrchInfo?
                } else {
                    throw UnsupportedOperationException(MrchInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected in the same way as a missing
                // key, because mrchInfo is non-null in the constructor.
                if (__mrchInfo == null) {
                    throw IllegalArgumentException("Argument \"mrchInfo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mrchInfo\" is missing and does not have an android:defaultValue")
            }
            val __mrchStatus: MrchStatusBody?
            if (bundle.containsKey("mrchStatus")) {
                if (Parcelable::class.java.isAssignableFrom(MrchStatusBody::class.java) || Serializable::class.java.isAssignableFrom(
                        MrchStatusBody::class.java
                    )
                ) {
                    __mrchStatus = bundle.get("mrchStatus") as MrchStatusBody?
                } else {
                    throw UnsupportedOperationException(MrchStatusBody::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key falls back to null, the same value as the constructor default.
                __mrchStatus = null
            }
            return MrchDetailFragmentArgs(mrchInfo = __mrchInfo, mrchStatus = __mrchStatus)
        }
    }
}
