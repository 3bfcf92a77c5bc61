/*
 * Wraps the optional date navigation argument and converts it to and from a Bundle under the key
 * "date".
 */
package com.alberix.huilaidian.merchant.fragments.msg

import android.os.Bundle
import androidx.navigation.NavArgs

data class DayBillDetailFragmentArgs(
  val date: String? = null
) : NavArgs {
  @Suppress("CanBeVal", "UNCHECKED_CAST")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("date", this.date)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DayBillDetailFragmentArgs {
      bundle.classLoader = DayBillDetailFragmentArgs::class.java.classLoader
      val __date : String?
      if (bundle.containsKey("date")) {
        __date = bundle.getString("date")
      } else {
        __date = null
      }
      return DayBillDetailFragmentArgs(__date)
    }
  }
}
