/*
 * Converts the five navigation arguments of a device-linking selection screen between a Bundle and
 * a typed object. toBundle writes each field under a key equal to its property name, and
 * fromBundle reads the same keys back, so the two form a round trip only while those key strings
 * match. Every key is required on read: a missing key throws IllegalArgumentException, while a key
 * present with a null value is accepted for every field except devFormType.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.annotation.DevFormType
import java.io.Serializable

/**
 * The String and array fields are nullable, yet fromBundle still requires their keys; only
 * devFormType must hold a non-null value.
 */
data class LinkingSelectDeviceFragmentArgs(
    val mercNo: String?,
    val devFormType: DevFormType,
    val devType: String?,
    val linkedDeviceCsnList: Array<String>?,
    val boundDevSn: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("mercNo", this.mercNo)
        // The check runs at runtime on DevFormType's class, and Parcelable wins when both
        // interfaces apply; fromBundle reads the value back with a plain get, which works for
        // either form.
        if (Parcelable::class.java.isAssignableFrom(DevFormType::class.java)) {
            result.putParcelable("devFormType", this.devFormType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DevFormType::class.java)) {
            result.putSerializable("devFormType", this.devFormType as Serializable)
        } else {
            // Reached only when DevFormType implements neither interface, in which case no bundle
            // can be built from these arguments.
            throw UnsupportedOperationException(DevFormType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("devType", this.devType)
        // A null array is stored as a null entry, so the key still exists and fromBundle accepts
        // it.
        result.putStringArray("linkedDeviceCsnList", this.linkedDeviceCsnList)
        result.putString("boundDevSn", this.boundDevSn)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LinkingSelectDeviceFragmentArgs {
            // Set before any read so that a Parcelable devFormType is unmarshalled with this
            // class's loader.
            bundle.classLoader = LinkingSelectDeviceFragmentArgs::class.java.classLoader
            val __mercNo : String?
            if (bundle.containsKey("mercNo")) {
                __mercNo = bundle.getString("mercNo")
            } else {
                throw IllegalArgumentException("Required argument \"mercNo\" is missing and does not have an android:defaultValue")
            }
            val __devFormType : DevFormType?
            if (bundle.containsKey("devFormType")) {
                if (Parcelable::class.java.isAssignableFrom(DevFormType::class.java) ||
                    Serializable::class.java.isAssignableFrom(DevFormType::class.java)) {
                    // The nullable cast lets a key mapped to null reach the explicit check below
                    // instead of failing in the cast.
                    __devFormType = bundle.get("devFormType") as DevFormType?
                    if (__devFormType == null) {
                        throw IllegalArgumentException("Argument \"devFormType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(DevFormType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"devFormType\" is missing and does not have an android:defaultValue")
            }
            val __devType : String?
            if (bundle.containsKey("devType")) {
                __devType = bundle.getString("devType")
            } else {
                throw IllegalArgumentException("Required argument \"devType\" is missing and does not have an android:defaultValue")
            }
            val __linkedDeviceCsnList : Array<String>?
            if (bundle.containsKey("linkedDeviceCsnList")) {
                __linkedDeviceCsnList = bundle.getStringArray("linkedDeviceCsnList")
            } else {
                throw IllegalArgumentException("Required argument \"linkedDeviceCsnList\" is missing and does not have an android:defaultValue")
            }
            val __boundDevSn : String?
            if (bundle.containsKey("boundDevSn")) {
                __boundDevSn = bundle.getString("boundDevSn")
            } else {
                throw IllegalArgumentException("Required argument \"boundDevSn\" is missing and does not have an android:defaultValue")
            }
            // Example: a bundle with mercNo "123", a valid devFormType, devType and a null
            // linkedDeviceCsnList, but no boundDevSn key, throws at the boundDevSn check; adding
            // boundDevSn mapped to null instead returns args with that field null.
            return LinkingSelectDeviceFragmentArgs(__mercNo, __devFormType, __devType, __linkedDeviceCsnList, __boundDevSn)
        }
    }
}
