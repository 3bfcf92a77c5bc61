/*
 * Builds the navigation request for the action to the detail screen, passing the serial number as
 * a string under the key "serialNo". With a private constructor, the companion's factory is the
 * only way to get one.
 */
package com.alberix.huilaidian.merchant.fragments.devicebalance

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class DevBalanceMainFragmentDirections private constructor() {
  private data class ActionToDevBalanceDetailFragment(
    val serialNo: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_devBalanceDetailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key must match the argument name the destination reads.
      result.putString("serialNo", this.serialNo)
      return result
    }
  }

  companion object {
    fun actionToDevBalanceDetailFragment(serialNo: String): NavDirections =
        ActionToDevBalanceDetailFragment(serialNo)
  }
}
