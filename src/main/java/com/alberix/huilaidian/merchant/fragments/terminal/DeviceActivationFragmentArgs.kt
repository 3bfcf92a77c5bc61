/*
 * Holds the optional binding record passed to the device activation screen. It converts that
 * record to and from a Bundle under the key bindBean.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.bean.BindBean
import java.io.Serializable

public data class DeviceActivationFragmentArgs(
  public val bindBean: BindBean? = null
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // If BindBean is neither Parcelable nor Serializable, nothing is written, and the returned
    // Bundle is empty.
    if (Parcelable::class.java.isAssignableFrom(BindBean::class.java)) {
      result.putParcelable("bindBean", this.bindBean as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(BindBean::class.java)) {
      result.putSerializable("bindBean", this.bindBean as Serializable?)
    }
    return result
  }

  public companion object {
    @JvmStatic
    @JvmName("fromBundle")
    public fun fromBundle(bundle: Bundle): DeviceActivationFragmentArgs {
      // Setting the class loader first lets the Bundle resolve the app's own classes when it
      // unparcels the stored value.
      bundle.classLoader = DeviceActivationFragmentArgs::class.java.classLoader
      val __bindBean : BindBean?
      if (bundle.containsKey("bindBean")) {
        if (Parcelable::class.java.isAssignableFrom(BindBean::class.java) ||
            Serializable::class.java.isAssignableFrom(BindBean::class.java)) {
          // Bundle.get returns the stored object whichever put method wrote it, so one cast covers
          // both cases.
          __bindBean = bundle.get("bindBean") as BindBean?
        } else {
          throw UnsupportedOperationException(BindBean::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key gives null, matching the constructor default. A key that is present but
        // holds null also gives null.
        __bindBean = null
      }
      return DeviceActivationFragmentArgs(__bindBean)
    }
  }
}
