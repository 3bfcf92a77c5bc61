/*
 * Carries an optional MrchInfo argument through a Bundle under the key "mrchInfo", defaulting to
 * null. Unlike a required argument, a missing key simply yields null instead of an error.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import java.io.Serializable

data class SettleSettingsFragmentArgs(
  val mrchInfo: MrchInfo? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val __result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java)) {
      // The nullable cast means a null mrchInfo is still written under the key, as null.
      __result.putParcelable("mrchInfo", this.mrchInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
      __result.putSerializable("mrchInfo", this.mrchInfo as Serializable?)
    }
    // If MrchInfo implements neither interface, nothing is written and an empty Bundle is
    // returned, whereas fromBundle throws in that case when the key is present.
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettleSettingsFragmentArgs {
      bundle.setClassLoader(SettleSettingsFragmentArgs::class.java.classLoader)
      val __mrchInfo : MrchInfo?
      if (bundle.containsKey("mrchInfo")) {
        if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
          __mrchInfo = bundle.get("mrchInfo") as MrchInfo?
        } else {
          throw UnsupportedOperationException(MrchInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // An absent key gives the default, null.
        __mrchInfo = null
      }
      return SettleSettingsFragmentArgs(__mrchInfo)
    }
  }
}
