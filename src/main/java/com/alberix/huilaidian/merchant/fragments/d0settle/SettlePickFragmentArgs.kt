/*
 * Carries one required SettleMrchInfo into the pick screen by writing it into a Bundle and reading
 * it back under the key "settleMrchInfo". Unlike the description screen's arguments, this uses the
 * d0settle SettleMrchInfo type and has no optional flag. fromBundle throws
 * IllegalArgumentException when the key is missing or holds null, so a built object always has a
 * non-null value.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleMrchInfo
import java.io.Serializable

data class SettlePickFragmentArgs(
  val settleMrchInfo: SettleMrchInfo
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The storage form depends only on the declared class. Parcelable is checked before
    // Serializable, and fromBundle reads either form back.
    if (Parcelable::class.java.isAssignableFrom(SettleMrchInfo::class.java)) {
      result.putParcelable("settleMrchInfo", this.settleMrchInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SettleMrchInfo::class.java)) {
      result.putSerializable("settleMrchInfo", this.settleMrchInfo as Serializable)
    } else {
      throw UnsupportedOperationException(SettleMrchInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettlePickFragmentArgs {
      // Setting the class loader is needed before get so that the stored custom object can be
      // rebuilt.
      bundle.setClassLoader(SettlePickFragmentArgs::class.java.getClassLoader())
      val __settleMrchInfo : SettleMrchInfo?
      if (bundle.containsKey("settleMrchInfo")) {
        if (Parcelable::class.java.isAssignableFrom(SettleMrchInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(SettleMrchInfo::class.java)) {
          // The nullable cast lets an explicitly stored null reach the null check rather than
          // failing here.
          __settleMrchInfo = bundle.get("settleMrchInfo") as SettleMrchInfo?
        } else {
          throw UnsupportedOperationException(SettleMrchInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__settleMrchInfo == null) {
          throw IllegalArgumentException("Argument \"settleMrchInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        // A missing key is an error because this argument has no default value.
        throw IllegalArgumentException("Required argument \"settleMrchInfo\" is missing and does not have an android:defaultValue")
      }
      return SettlePickFragmentArgs(__settleMrchInfo)
    }
  }
}
