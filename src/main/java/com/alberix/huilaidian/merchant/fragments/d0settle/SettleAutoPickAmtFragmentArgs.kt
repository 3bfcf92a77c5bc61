/*
 * Writes mrchNo to a Bundle under "mrchNo" and reads it back.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments for the automatic cash-out settings: the merchant's number, required.
 */
data class SettleAutoPickAmtFragmentArgs(
  val mrchNo: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("mrchNo", this.mrchNo)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettleAutoPickAmtFragmentArgs {
      bundle.setClassLoader(SettleAutoPickAmtFragmentArgs::class.java.classLoader)
      // A missing or null mrchNo throws IllegalArgumentException, so the screen can't open without
      // it.
      val mrchNo = bundle.getString("mrchNo")
          ?: throw IllegalArgumentException("Required argument \"mrchNo\" is missing and does not have an android:defaultValue")
      return SettleAutoPickAmtFragmentArgs(mrchNo)
    }
  }
}
