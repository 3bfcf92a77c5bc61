/*
 * Moves the settle check dialog's two arguments, settleInfo and branchName, to and from a Bundle.
 * toBundle stores settleInfo as Parcelable or Serializable, depending on which interface
 * SettleCardChangeParams implements. fromBundle reads it back and throws IllegalArgumentException
 * when either value is missing or null. Both directions must use the same keys.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.alberix.huilaidian.merchant.apiservice.mrch.SettleCardChangeParams
import java.io.Serializable

data class MrchSettleCheckDialogFragmentArgs(
  val settleInfo: SettleCardChangeParams,
  val branchName: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the declared class, not the instance, and Parcelable wins if both interfaces
    // apply.
    if (Parcelable::class.java.isAssignableFrom(SettleCardChangeParams::class.java)) {
      result.putParcelable("settleInfo", this.settleInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SettleCardChangeParams::class.java)) {
      result.putSerializable("settleInfo", this.settleInfo as Serializable)
    } else {
      throw UnsupportedOperationException(SettleCardChangeParams::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("branchName", this.branchName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MrchSettleCheckDialogFragmentArgs {
      // The class loader lets the stored settleInfo be resolved when the bundle is unparcelled.
      bundle.setClassLoader(MrchSettleCheckDialogFragmentArgs::class.java.classLoader)
      val __settleInfo : SettleCardChangeParams?
      if (bundle.containsKey("settleInfo")) {
        if (Parcelable::class.java.isAssignableFrom(SettleCardChangeParams::class.java) ||
            Serializable::class.java.isAssignableFrom(SettleCardChangeParams::class.java)) {
          // get returns whichever form was stored, so one cast covers both the Parcelable and
          // Serializable cases.
          __settleInfo = bundle.get("settleInfo") as SettleCardChangeParams?
        } else {
          throw UnsupportedOperationException(SettleCardChangeParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected the same way as a missing key.
        if (__settleInfo == null) {
          throw IllegalArgumentException("Argument \"settleInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"settleInfo\" is missing and does not have an android:defaultValue")
      }
      val __branchName : String?
      if (bundle.containsKey("branchName")) {
        __branchName = bundle.getString("branchName")
        if (__branchName == null) {
          throw IllegalArgumentException("Argument \"branchName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"branchName\" is missing and does not have an android:defaultValue")
      }
      // The checks above guarantee that both values are non-null here.
      return MrchSettleCheckDialogFragmentArgs(__settleInfo, __branchName)
    }
  }
}
