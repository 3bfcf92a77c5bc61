/*
 * Holds the single optional `mrchNo` navigation argument and converts it to and from a Bundle
 * under the key "mrchNo".
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import androidx.navigation.NavArgs

data class MrchStarInfoFragmentArgs(
  val mrchNo: String? = ""
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("mrchNo", this.mrchNo)
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): MrchStarInfoFragmentArgs {
      bundle.classLoader = MrchStarInfoFragmentArgs::class.java.classLoader
      val __mrchNo : String?
      if (bundle.containsKey("mrchNo")) {
        __mrchNo = bundle.getString("mrchNo")
      } else {
        __mrchNo = ""
      }
      return MrchStarInfoFragmentArgs(__mrchNo)
    }
  }
}
