/*
 * Converts three navigation arguments to and from a Bundle: a default province and a default city,
 * both nullable AreaInfo, and an optional limitProvince string. toBundle writes them under fixed
 * keys and fromBundle reads the same keys back, so the key strings must stay identical in both
 * methods.
 */
package com.alberix.huilaidian.merchant.fragments.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.beans.AreaInfo
import java.io.Serializable

data class AreaInfoFragmentArgs(
    val defProvince: AreaInfo?,
    val defCity: AreaInfo?,
    val limitProvince: String? = null
):NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the AreaInfo class, not on the value. A null defProvince is
        // therefore still written under its key, and fromBundle's containsKey test passes for it.
        if (Parcelable::class.java.isAssignableFrom(AreaInfo::class.java)) {
            result.putParcelable("defProvince", this.defProvince as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AreaInfo::class.java)) {
            result.putSerializable("defProvince", this.defProvince as Serializable?)
        } else {
            throw UnsupportedOperationException(AreaInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(AreaInfo::class.java)) {
            result.putParcelable("defCity", this.defCity as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AreaInfo::class.java)) {
            result.putSerializable("defCity", this.defCity as Serializable?)
        } else {
            throw UnsupportedOperationException(AreaInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Even a null limitProvince creates the key, so fromBundle reads null either way.
        result.putString("limitProvince", this.limitProvince)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AreaInfoFragmentArgs {
            // The class loader is set before any read so that the stored AreaInfo objects can be
            // rebuilt using this app's classes.
            bundle.classLoader = AreaInfoFragmentArgs::class.java.classLoader
            val __defProvince : AreaInfo?
            if (bundle.containsKey("defProvince")) {
                if (Parcelable::class.java.isAssignableFrom(AreaInfo::class.java) || Serializable::class.java.isAssignableFrom(
                        AreaInfo::class.java
                    )
                ) {
                    // bundle.get returns whatever object is stored under the key. A null passes
                    // the cast, but a value of another type throws ClassCastException.
                    __defProvince = bundle.get("defProvince") as AreaInfo?
                } else {
                    throw UnsupportedOperationException(AreaInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // The key is required even though its value may be null. A bundle that lacks it
                // fails here, and the same applies to defCity below.
                throw IllegalArgumentException("Required argument \"defProvince\" is missing and does not have an android:defaultValue")
            }
            val __defCity : AreaInfo?
            if (bundle.containsKey("defCity")) {
                if (Parcelable::class.java.isAssignableFrom(AreaInfo::class.java) || Serializable::class.java.isAssignableFrom(
                        AreaInfo::class.java
                    )
                ) {
                    __defCity = bundle.get("defCity") as AreaInfo?
                } else {
                    throw UnsupportedOperationException(AreaInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"defCity\" is missing and does not have an android:defaultValue")
            }
            val __limitProvince : String?
            if (bundle.containsKey("limitProvince")) {
                __limitProvince = bundle.getString("limitProvince")
            } else {
                 __limitProvince = null
            }
            return AreaInfoFragmentArgs(__defProvince, __defCity,__limitProvince)
        }
    }
}
