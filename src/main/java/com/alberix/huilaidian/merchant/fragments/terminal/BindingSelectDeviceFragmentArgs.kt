/*
 * Carries an optional BindBean into a navigation destination by storing it in a Bundle under the
 * "bindBean" key and reading it back. toBundle and fromBundle must agree on that key, and both
 * decide at runtime whether BindBean is stored as Parcelable or Serializable.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.bean.BindBean
import java.io.Serializable

data class BindingSelectDeviceFragmentArgs(
    val bindBean: BindBean? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a BindBean implementing both interfaces is stored as
        // Parcelable; if it implements neither, the returned Bundle stays empty.
        if (Parcelable::class.java.isAssignableFrom(BindBean::class.java)) {
            result.putParcelable("bindBean", this.bindBean as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(BindBean::class.java)) {
            result.putSerializable("bindBean", this.bindBean as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindingSelectDeviceFragmentArgs {
            // The class loader is set before reading so the Bundle can rebuild the BindBean object
            // from its stored form.
            bundle.classLoader = BindingSelectDeviceFragmentArgs::class.java.classLoader
            val __bindBean : BindBean?
            if (bundle.containsKey("bindBean")) {
                if (Parcelable::class.java.isAssignableFrom(BindBean::class.java) ||
                            Serializable::class.java.isAssignableFrom(BindBean::class.java)) {
                    __bindBean = bundle.get("bindBean") as BindBean?
                } else {
                    // Reached only when the key is present but BindBean supports neither storage
                    // form.
                    throw UnsupportedOperationException(BindBean::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key gives null, the same as the constructor default.
                __bindBean = null
            }
            return BindingSelectDeviceFragmentArgs(__bindBean)
        }
    }
}
