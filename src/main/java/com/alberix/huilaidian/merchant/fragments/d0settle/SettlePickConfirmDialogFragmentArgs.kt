/*
 * Carries the five arguments of the withdrawal confirmation dialog to and from a Bundle, using
 * keys equal to the property names. toBundle writes every field. fromBundle reads them back,
 * requires cashAmt, rate, chargeAmt and minChargeAmt to be present and non-null, and uses false
 * for isShowPrompt when its key is absent. A bundle made by toBundle therefore reads back into an
 * equal instance.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class SettlePickConfirmDialogFragmentArgs(
  val cashAmt: String,
  val rate: String,
  val chargeAmt: String,
  val minChargeAmt: String,
  val isShowPrompt: Boolean = false,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("cashAmt", this.cashAmt)
    result.putString("rate", this.rate)
    result.putString("chargeAmt", this.chargeAmt)
    result.putString("minChargeAmt", this.minChargeAmt)
    result.putBoolean("isShowPrompt", this.isShowPrompt)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettlePickConfirmDialogFragmentArgs {
      bundle.classLoader = SettlePickConfirmDialogFragmentArgs::class.java.classLoader
      val __cashAmt : String?
      if (bundle.containsKey("cashAmt")) {
        __cashAmt = bundle.getString("cashAmt")
        if (__cashAmt == null) {
          throw IllegalArgumentException("Argument \"cashAmt\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"cashAmt\" is missing and does not have an android:defaultValue")
      }
      val __rate : String?
      if (bundle.containsKey("rate")) {
        __rate = bundle.getString("rate")
        if (__rate == null) {
          throw IllegalArgumentException("Argument \"rate\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"rate\" is missing and does not have an android:defaultValue")
      }
      val __chargeAmt : String?
      if (bundle.containsKey("chargeAmt")) {
        __chargeAmt = bundle.getString("chargeAmt")
        if (__chargeAmt == null) {
          throw IllegalArgumentException("Argument \"chargeAmt\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"chargeAmt\" is missing and does not have an android:defaultValue")
      }
      val __minChargeAmt : String?
      if (bundle.containsKey("minChargeAmt")) {
        __minChargeAmt = bundle.getString("minChargeAmt")
        if (__minChargeAmt == null) {
          throw IllegalArgumentException("Argument \"minChargeAmt\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"minChargeAmt\" is missing and does not have an android:defaultValue")
      }
      val __isShowPrompt : Boolean
      // Unlike the strings, isShowPrompt is optional: a bundle without this key yields false, the
      // same default the constructor uses.
      __isShowPrompt = if (bundle.containsKey("isShowPrompt")) {
        bundle.getBoolean("isShowPrompt")
      } else {
        false
      }
      // Execution reaches this point only when all four strings were found and non-null, so the
      // nullable locals smart-cast to String here.
      return SettlePickConfirmDialogFragmentArgs(__cashAmt, __rate, __chargeAmt, __minChargeAmt,
          __isShowPrompt)
    }
  }
}
