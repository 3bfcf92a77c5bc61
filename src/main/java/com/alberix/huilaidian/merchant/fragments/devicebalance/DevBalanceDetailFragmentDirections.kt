/*
 * Builds the navigation action from the detail screen to the withdraw screen. The private
 * constructor and private action type leave the companion factory as the only way to get it. The
 * returned NavDirections gives the action id and a Bundle holding the "amount" and "serialNo"
 * strings.
 */
package com.alberix.huilaidian.merchant.fragments.devicebalance

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class DevBalanceDetailFragmentDirections private constructor() {
  private data class ActionToDevBalanceWithdrawFragment(
    val amount: String,
    val serialNo: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_devBalanceWithdrawFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("amount", this.amount)
      result.putString("serialNo", this.serialNo)
      return result
    }
  }

  companion object {
    fun actionToDevBalanceWithdrawFragment(amount: String, serialNo: String): NavDirections = ActionToDevBalanceWithdrawFragment(amount, serialNo)
  }
}
