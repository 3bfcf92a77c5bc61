/*
 * Typed holder for the two required string arguments, mrchNo and oldPhone. toBundle writes them
 * under the same keys that fromBundle reads, so a round trip gives back an equal instance.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import androidx.navigation.NavArgs

data class MrchPhoneModify1FragmentArgs(
  val mrchNo: String,
  val oldPhone: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("mrchNo", this.mrchNo)
    result.putString("oldPhone", this.oldPhone)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MrchPhoneModify1FragmentArgs {
      // Sets the class loader before any value is read from the bundle.
      bundle.setClassLoader(MrchPhoneModify1FragmentArgs::class.java.classLoader)
      // Each key is checked twice: a missing key and a key mapped to null both throw
      // IllegalArgumentException, each with its own message.
      val __mrchNo : String?
      if (bundle.containsKey("mrchNo")) {
        __mrchNo = bundle.getString("mrchNo")
        if (__mrchNo == null) {
          throw IllegalArgumentException("Argument \"mrchNo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mrchNo\" is missing and does not have an android:defaultValue")
      }
      val __oldPhone : String?
      if (bundle.containsKey("oldPhone")) {
        __oldPhone = bundle.getString("oldPhone")
        if (__oldPhone == null) {
          throw IllegalArgumentException("Argument \"oldPhone\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"oldPhone\" is missing and does not have an android:defaultValue")
      }
      return MrchPhoneModify1FragmentArgs(__mrchNo, __oldPhone)
    }
  }
}
