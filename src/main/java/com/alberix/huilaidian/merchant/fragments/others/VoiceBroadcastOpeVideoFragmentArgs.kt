/*
 * Carries the required deviceInfo navigation argument and converts it to and from a Bundle under
 * the key "deviceInfo". The value is stored as Parcelable or Serializable, depending on which one
 * the DeviceInfo class implements. Reading fails on a missing or null value.
 */
package com.alberix.huilaidian.merchant.fragments.others

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.utils.DeviceInfo
import java.io.Serializable

data class VoiceBroadcastOpeVideoFragmentArgs(
    val deviceInfo: DeviceInfo
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(DeviceInfo::class.java)) {
      // Parcelable is checked first, so a class implementing both interfaces is stored as
      // Parcelable.
      result.putParcelable("deviceInfo", this.deviceInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceInfo::class.java)) {
      result.putSerializable("deviceInfo", this.deviceInfo as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VoiceBroadcastOpeVideoFragmentArgs {
      // Gives the bundle this class's loader so it can unmarshal the stored DeviceInfo.
      bundle.classLoader = VoiceBroadcastOpeVideoFragmentArgs::class.java.classLoader
      val __deviceInfo : DeviceInfo?
      if (bundle.containsKey("deviceInfo")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceInfo::class.java)) {
          // A plain get reads either stored form, and the nullable cast leaves null for the check
          // below.
          __deviceInfo = bundle.get("deviceInfo") as DeviceInfo?
        } else {
          throw UnsupportedOperationException(DeviceInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__deviceInfo == null) {
          throw IllegalArgumentException("Argument \"deviceInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default, so an absent key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"deviceInfo\" is missing and does not have an android:defaultValue")
      }
      return VoiceBroadcastOpeVideoFragmentArgs(__deviceInfo)
    }
  }
}
