/*
 * Carries the optional merchant for the transaction-flow list screen through a Bundle under the
 * key mrchInfo; toBundle and fromBundle must agree on that key.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import java.io.Serializable

data class TransFlowListFragmentArgs(
    val mrchInfo: MrchInfo? = null
) : NavArgs {
    /**
     * Stores mrchInfo as Parcelable if MrchInfo implements it, otherwise as Serializable. If it
     * implements neither, the key is left out and fromBundle reads it back as null.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java)) {
            result.putParcelable("mrchInfo", this.mrchInfo as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
            result.putSerializable("mrchInfo", this.mrchInfo as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        @JvmName("fromBundle")
        fun fromBundle(bundle: Bundle): TransFlowListFragmentArgs {
            // Uses this class's loader so MrchInfo can be rebuilt from the bundle.
            bundle.classLoader = TransFlowListFragmentArgs::class.java.classLoader
            val __mrchInfo : MrchInfo?
            if (bundle.containsKey("mrchInfo")) {
                if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java) ||
                        Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
                    __mrchInfo = bundle.get("mrchInfo") as MrchInfo?                } else {
                    // Reached only when the key exists but MrchInfo is neither Parcelable nor
                    // Serializable.
                    throw UnsupportedOperationException(MrchInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key gives null, the same as the constructor default.
                __mrchInfo = null
            }
            return TransFlowListFragmentArgs(__mrchInfo)
        }
    }
}
