/*
 * Carries a SettleMrchInfoBody and a loading flag into the description screen by writing them into
 * a Bundle and reading them back. The keys "settleMrchInfo" and "isD0Loading" must be the same in
 * toBundle and fromBundle. fromBundle requires the info entry and sets the flag to false when its
 * key is absent, so a Bundle made by toBundle rebuilds an equal object.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchInfoBody
import java.io.Serializable

data class SettlePickDescriptionFragmentArgs(
  val settleMrchInfo: SettleMrchInfoBody,
  val isD0Loading: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check looks only at the declared class, not the instance, and tries Parcelable first, so
    // a class that implements both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SettleMrchInfoBody::class.java)) {
      result.putParcelable("settleMrchInfo", this.settleMrchInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SettleMrchInfoBody::class.java)) {
      result.putSerializable("settleMrchInfo", this.settleMrchInfo as Serializable)
    } else {
      // This branch runs only if SettleMrchInfoBody implements neither interface, so every call
      // fails the same way rather than only for some values.
      throw UnsupportedOperationException(SettleMrchInfoBody::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("isD0Loading", this.isD0Loading)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettlePickDescriptionFragmentArgs {
      // Setting the class loader lets the Bundle rebuild the custom SettleMrchInfoBody object when
      // the Bundle was unparceled with another loader.
      bundle.setClassLoader(SettlePickDescriptionFragmentArgs::class.java.getClassLoader())
      val __settleMrchInfo : SettleMrchInfoBody?
      if (bundle.containsKey("settleMrchInfo")) {
        if (Parcelable::class.java.isAssignableFrom(SettleMrchInfoBody::class.java) ||
            Serializable::class.java.isAssignableFrom(SettleMrchInfoBody::class.java)) {
          // get accepts either storage form. The nullable cast lets a stored null reach the
          // explicit check below, which gives a clearer error than a failed cast.
          __settleMrchInfo = bundle.get("settleMrchInfo") as SettleMrchInfoBody?
        } else {
          throw UnsupportedOperationException(SettleMrchInfoBody::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__settleMrchInfo == null) {
          throw IllegalArgumentException("Argument \"settleMrchInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"settleMrchInfo\" is missing and does not have an android:defaultValue")
      }
      val __isD0Loading : Boolean
      // A missing flag becomes false, the same as the constructor default, so callers may leave
      // the key out.
      if (bundle.containsKey("isD0Loading")) {
        __isD0Loading = bundle.getBoolean("isD0Loading")
      } else {
        __isD0Loading = false
      }
      return SettlePickDescriptionFragmentArgs(__settleMrchInfo, __isD0Loading)
    }
  }
}
