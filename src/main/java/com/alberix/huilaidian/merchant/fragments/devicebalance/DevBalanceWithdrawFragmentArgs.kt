/*
 * Carries the withdraw screen's two string arguments, amount and serialNo, into and out of a
 * Bundle under those exact keys. toBundle writes both values. fromBundle reads them back and
 * throws IllegalArgumentException when either key is missing or holds null, so a bad Bundle fails
 * when read instead of yielding a null field.
 */
package com.alberix.huilaidian.merchant.fragments.devicebalance

import android.os.Bundle
import androidx.navigation.NavArgs

data class DevBalanceWithdrawFragmentArgs(
  val amount: String,
  val serialNo: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("amount", this.amount)
    result.putString("serialNo", this.serialNo)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DevBalanceWithdrawFragmentArgs {
      // Sets the class loader before any value is read from the Bundle.
      bundle.classLoader = DevBalanceWithdrawFragmentArgs::class.java.classLoader
      val __amount : String?
      if (bundle.containsKey("amount")) {
        __amount = bundle.getString("amount")
        // A key that is present but holds null is rejected just like a missing key.
        if (__amount == null) {
          throw IllegalArgumentException("Argument \"amount\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue")
      }
      val __serialNo : String?
      if (bundle.containsKey("serialNo")) {
        __serialNo = bundle.getString("serialNo")
        if (__serialNo == null) {
          throw IllegalArgumentException("Argument \"serialNo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"serialNo\" is missing and does not have an android:defaultValue")
      }
      return DevBalanceWithdrawFragmentArgs(__amount, __serialNo)
    }
  }
}
