/*
 * Carries the optional BindBean argument of the bind-results screen through a navigation Bundle.
 * toBundle writes it under the key "bindBean" as Parcelable or Serializable, depending on which
 * interface BindBean implements. fromBundle reads it back under the same key, so both methods must
 * keep that key in step.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.alberix.huilaidian.merchant.bean.BindBean

import java.io.Serializable

import kotlin.jvm.JvmStatic

data class BindResultsFragmentArgs(
    val bindBean: BindBean? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // If BindBean implements neither interface, nothing is written and the bundle stays empty.
        if (Parcelable::class.java.isAssignableFrom(BindBean::class.java)) {
            result.putParcelable("bindBean", this.bindBean as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(BindBean::class.java)) {
            result.putSerializable("bindBean", this.bindBean as Serializable?)
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindResultsFragmentArgs {
            // The class loader is set first so the bundle can rebuild BindBean objects when it
            // reads them.
            bundle.classLoader = BindResultsFragmentArgs::class.java.classLoader
            val bindBean = when {
                // A missing key gives a null argument rather than an error.
                !bundle.containsKey("bindBean") -> null
                Parcelable::class.java.isAssignableFrom(BindBean::class.java) || Serializable::class.java.isAssignableFrom(
                    BindBean::class.java
                ) -> bundle.get("bindBean") as BindBean?
                else -> throw UnsupportedOperationException(BindBean::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            return BindResultsFragmentArgs(bindBean)
        }
    }
}
