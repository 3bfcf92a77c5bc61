/*
 * Carries the single required serialNo argument for the detail screen between a Bundle and a typed
 * object. toBundle writes it under the "serialNo" key, and fromBundle reads the same key back.
 * fromBundle returns a non-null value or throws IllegalArgumentException.
 */
package com.alberix.huilaidian.merchant.fragments.devicebalance

import android.os.Bundle
import androidx.navigation.NavArgs

data class DevBalanceDetailFragmentArgs(
  val serialNo: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("serialNo", this.serialNo)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DevBalanceDetailFragmentArgs {
      bundle.classLoader = DevBalanceDetailFragmentArgs::class.java.classLoader
      val __serialNo : String?
      if (bundle.containsKey("serialNo")) {
        __serialNo = bundle.getString("serialNo")
        if (__serialNo == null) {
          throw IllegalArgumentException("Argument \"serialNo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"serialNo\" is missing and does not have an android:defaultValue")
      }
      return DevBalanceDetailFragmentArgs(__serialNo)
    }
  }
}
