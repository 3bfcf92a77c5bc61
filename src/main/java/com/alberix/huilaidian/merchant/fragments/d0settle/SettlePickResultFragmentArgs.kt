/*
 * Carries the required resultBody argument between navigation destinations inside a Bundle under
 * the key "resultBody". toBundle chooses Parcelable or Serializable storage by checking at runtime
 * which interface SettleCashBody implements. fromBundle reads the same key back and rejects a
 * missing or null value, so both sides must agree on the key.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleCashBody
import java.io.Serializable

data class SettlePickResultFragmentArgs(
  val resultBody: SettleCashBody
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val __result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SettleCashBody::class.java)) {
      __result.putParcelable("resultBody", this.resultBody as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SettleCashBody::class.java)) {
      __result.putSerializable("resultBody", this.resultBody as Serializable)
    } else {
      // Reached only when SettleCashBody implements neither interface, so it cannot be put in a
      // Bundle.
      throw UnsupportedOperationException(SettleCashBody::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettlePickResultFragmentArgs {
      // The class loader lets the Bundle rebuild this app's classes when it unmarshals the stored
      // value.
      bundle.setClassLoader(SettlePickResultFragmentArgs::class.java.classLoader)
      val __resultBody : SettleCashBody?
      if (bundle.containsKey("resultBody")) {
        if (Parcelable::class.java.isAssignableFrom(SettleCashBody::class.java) ||
            Serializable::class.java.isAssignableFrom(SettleCashBody::class.java)) {
          // bundle.get returns the value whichever way it was stored, and the cast restores the
          // declared type.
          __resultBody = bundle.get("resultBody") as SettleCashBody?
        } else {
          throw UnsupportedOperationException(SettleCashBody::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected as well, because the argument is non-null.
        if (__resultBody == null) {
          throw IllegalArgumentException("Argument \"resultBody\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resultBody\" is missing and does not have an android:defaultValue")
      }
      return SettlePickResultFragmentArgs(__resultBody)
    }
  }
}
