/*
 * Packs a required MrchInfo and an optional MrchStatusBody into a Bundle under the keys "mrchInfo"
 * and "mrchStatus", and reads them back. Each value is stored as Parcelable when its class
 * implements Parcelable, and otherwise as Serializable. fromBundle rejects a missing or null
 * mrchInfo and treats an absent status as null.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody
import java.io.Serializable

data class MrchSettingsFragmentArgs(
    val mrchStatus: MrchStatusBody? = null,
    val mrchInfo: MrchInfo
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first, so a class implementing both interfaces is written with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(MrchStatusBody::class.java)) {
            result.putParcelable("mrchStatus", this.mrchStatus as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MrchStatusBody::class.java)) {
            result.putSerializable("mrchStatus", this.mrchStatus as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java)) {
            result.putParcelable("mrchInfo", this.mrchInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
            result.putSerializable("mrchInfo", this.mrchInfo as Serializable)
        } else {
            throw UnsupportedOperationException(MrchInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MrchSettingsFragmentArgs {
            // Setting the class loader lets bundle.get resolve the app's own Parcelable or
            // Serializable classes while reading the values back.
            bundle.classLoader = MrchSettingsFragmentArgs::class.java.classLoader
            val __mrchStatus: MrchStatusBody?
            if (bundle.containsKey("mrchStatus")) {
                if (Parcelable::class.java.isAssignableFrom(MrchStatusBody::class.java)
                    || Serializable::class.java.isAssignableFrom(MrchStatusBody::class.java)
                ) {
                    // A key that is present with a null value is accepted here and gives the same
                    // result as a missing key.
                    __mrchStatus = bundle.get("mrchStatus") as MrchStatusBody?
                } else {
                    throw UnsupportedOperationException(MrchStatusBody::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __mrchStatus = null
            }
            if (bundle.containsKey("mrchInfo")) {
                if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java)
                    || Serializable::class.java.isAssignableFrom(MrchInfo::class.java)
                ) {
                    // The cast is nullable so that an explicit null can be caught and reported
                    // with its own message below.
                    val __mrchInfo = bundle.get("mrchInfo") as MrchInfo?
                    if (__mrchInfo != null) {
                        return MrchSettingsFragmentArgs(__mrchStatus, __mrchInfo)
                    } else {
                        throw IllegalArgumentException("Argument \"mrchInfo\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(MrchInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Unlike mrchStatus, mrchInfo has no default, so a bundle without this key cannot
                // build the arguments.
                throw IllegalArgumentException("Required argument \"mrchInfo\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
