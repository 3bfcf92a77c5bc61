/*
 * Carries the one navigation argument of the device screen, a nullable BindBean, to and from a
 * Bundle under the key "bindBean". toBundle and fromBundle check at runtime whether BindBean is
 * Parcelable or Serializable, and they throw UnsupportedOperationException if it is neither.
 * fromBundle treats the key as required but accepts a null value under it.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.bean.BindBean
import java.io.Serializable

data class DevInfoFragmentArgs(
    val bindBean: BindBean?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the class, not the value, so a null bindBean is still stored under the
        // key and later read back as null.
        if (Parcelable::class.java.isAssignableFrom(BindBean::class.java)) {
            result.putParcelable("bindBean", this.bindBean as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(BindBean::class.java)) {
            result.putSerializable("bindBean", this.bindBean as Serializable?)
        } else {
            throw UnsupportedOperationException(BindBean::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun fromBundle(bundle: Bundle): DevInfoFragmentArgs {
            // Setting the class loader lets the bundle unmarshal app classes such as BindBean.
            bundle.classLoader = DevInfoFragmentArgs::class.java.classLoader
            val bindBean: BindBean?
            if (bundle.containsKey("bindBean")) {
                if (Parcelable::class.java.isAssignableFrom(BindBean::class.java) || Serializable::class.java.isAssignableFrom(BindBean::class.java)) {
                    // Either storage form is read back with get and a cast, and a null value stays
                    // null.
                    bindBean = bundle.get("bindBean") as BindBean?
                } else {
                    throw UnsupportedOperationException(BindBean::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Only a missing key fails, since there is no default value to fall back on.
                throw IllegalArgumentException("Required argument \"bindBean\" is missing and does not have an android:defaultValue")
            }
            return DevInfoFragmentArgs(bindBean)
        }
    }
}
