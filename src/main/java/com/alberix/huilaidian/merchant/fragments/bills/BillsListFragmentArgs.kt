/*
 * Carries the two navigation arguments of the bills list screen and converts them to and from a
 * Bundle under the keys "mrchInfo" and "wxAuthOrigin". Reflection at runtime checks whether
 * MrchInfo is Parcelable or Serializable, and that check picks how the value is stored. Missing
 * keys fall back to null and 0.
 */
package com.alberix.huilaidian.merchant.fragments.bills

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import java.io.Serializable

data class BillsListFragmentArgs(
  val mrchInfo: MrchInfo? = null,
  val wxAuthOrigin: Int = 0
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // If MrchInfo is neither type, toBundle leaves the key out, and fromBundle then returns null
    // for it.
    if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java)) {
      result.putParcelable("mrchInfo", this.mrchInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
      result.putSerializable("mrchInfo", this.mrchInfo as Serializable?)
    }
    result.putInt("wxAuthOrigin", this.wxAuthOrigin)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BillsListFragmentArgs {
      // The class loader is set before any read so that a Parcelable value can be rebuilt from the
      // app's classes.
      bundle.setClassLoader(BillsListFragmentArgs::class.java.classLoader)
      val __mrchInfo : MrchInfo?
      if (bundle.containsKey("mrchInfo")) {
        if (Parcelable::class.java.isAssignableFrom(MrchInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(MrchInfo::class.java)) {
          // The code throws only when the key is present but MrchInfo supports neither form.
          __mrchInfo = bundle.get("mrchInfo") as MrchInfo?
        } else {
          throw UnsupportedOperationException(MrchInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __mrchInfo = null
      }
      val __wxAuthOrigin : Int
      if (bundle.containsKey("wxAuthOrigin")) {
        __wxAuthOrigin = bundle.getInt("wxAuthOrigin")
      } else {
        __wxAuthOrigin = 0
      }
      return BillsListFragmentArgs(__mrchInfo, __wxAuthOrigin)
    }
  }
}
