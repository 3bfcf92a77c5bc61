/*
 * Carries the merchant record and device record for the device detail screen. It converts them to
 * and from a Bundle under the keys mrchInfo and devInfo. toBundle writes both keys. fromBundle
 * requires both keys, accepts null only for mrchInfo, and throws IllegalArgumentException
 * otherwise. So a Bundle made by toBundle, even with a null mrchInfo, reads back into equal
 * arguments.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevInfo
import java.io.Serializable

public data class DeviceDetailFragmentArgs(
  public val mrchInfo: MrchInfo?,
  public val devInfo: DevInfo
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // putParcelable is used when the type is Parcelable, otherwise putSerializable. A null
    // mrchInfo is still written, so its key exists for fromBundle.
    if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java)) {
      result.putParcelable("mrchInfo", this.mrchInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
      result.putSerializable("mrchInfo", this.mrchInfo as Serializable?)
    } else {
      throw UnsupportedOperationException(MrchInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(DevInfo::class.java)) {
      result.putParcelable("devInfo", this.devInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DevInfo::class.java)) {
      result.putSerializable("devInfo", this.devInfo as Serializable)
    } else {
      throw UnsupportedOperationException(DevInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    @JvmName("fromBundle")
    public fun fromBundle(bundle: Bundle): DeviceDetailFragmentArgs {
      // Setting the class loader first lets the Bundle resolve the app's own classes when it
      // unparcels stored values.
      bundle.classLoader = DeviceDetailFragmentArgs::class.java.classLoader
      val __mrchInfo : MrchInfo?
      if (bundle.containsKey("mrchInfo")) {
        if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
          // Bundle.get returns the object whichever put method wrote it, so one cast covers both
          // Parcelable and Serializable values.
          __mrchInfo = bundle.get("mrchInfo") as MrchInfo?
        } else {
          throw UnsupportedOperationException(MrchInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The key must exist even though its value may be null. A Bundle without mrchInfo is
        // rejected, not given a default.
        throw IllegalArgumentException("Required argument \"mrchInfo\" is missing and does not have an android:defaultValue")
      }
      val __devInfo : DevInfo?
      if (bundle.containsKey("devInfo")) {
        if (Parcelable::class.java.isAssignableFrom(DevInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(DevInfo::class.java)) {
          __devInfo = bundle.get("devInfo") as DevInfo?
        } else {
          throw UnsupportedOperationException(DevInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The constructor requires a non-null devInfo, so a stored null is rejected here with a
        // named message instead of failing at construction.
        if (__devInfo == null) {
          throw IllegalArgumentException("Argument \"devInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        // devInfo has no default either, so a missing key is an error, just as for mrchInfo.
        throw IllegalArgumentException("Required argument \"devInfo\" is missing and does not have an android:defaultValue")
      }
      return DeviceDetailFragmentArgs(__mrchInfo, __devInfo)
    }
  }
}
