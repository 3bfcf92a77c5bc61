/*
 * Holds the single required SubsidyLimit argument for the page and moves it into and out of a
 * Bundle under the key "subsidiesLimit". toBundle checks at run time whether SubsidyLimit is
 * Parcelable or Serializable, and it throws UnsupportedOperationException if it is neither.
 * fromBundle sets the class loader first, then requires that the key is present and that its value
 * is non-null. If either check fails, it throws IllegalArgumentException.
 */
package com.alberix.huilaidian.merchant.fragments.subsidieslimit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import java.io.Serializable

data class SubsidiesLimitPageFragmentArgs(
  val subsidiesLimit: SubsidyLimit
) : NavArgs {
  /**
   * The casts are guarded by the isAssignableFrom checks just before each one.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(SubsidyLimit::class.java)) {
      result.putParcelable("subsidiesLimit", this.subsidiesLimit as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SubsidyLimit::class.java)) {
      result.putSerializable("subsidiesLimit", this.subsidiesLimit as Serializable)
    } else {
      throw UnsupportedOperationException(SubsidyLimit::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SubsidiesLimitPageFragmentArgs {
      // The Bundle must use this class loader to rebuild an app class such as SubsidyLimit from a
      // parcel.
      bundle.classLoader = SubsidiesLimitPageFragmentArgs::class.java.classLoader
      val __subsidiesLimit : SubsidyLimit?
      if (bundle.containsKey("subsidiesLimit")) {
        if (Parcelable::class.java.isAssignableFrom(SubsidyLimit::class.java) ||
            Serializable::class.java.isAssignableFrom(SubsidyLimit::class.java)) {
          // bundle.get returns the value whether it was stored as a Parcelable or as a
          // Serializable.
          __subsidiesLimit = bundle.get("subsidiesLimit") as SubsidyLimit?
        } else {
          throw UnsupportedOperationException(SubsidyLimit::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key can still hold null, and the argument is non-null.
        if (__subsidiesLimit == null) {
          throw IllegalArgumentException("Argument \"subsidiesLimit\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"subsidiesLimit\" is missing and does not have an android:defaultValue")
      }
      return SubsidiesLimitPageFragmentArgs(__subsidiesLimit)
    }
  }
}
