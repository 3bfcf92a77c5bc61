/*
 * Builds the navigation directions that WithdrawFragment can take. Four actions carry only an
 * action id. The cash-limit action also packs two string arguments into a Bundle. The class cannot
 * be instantiated, so callers use the companion functions.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class WithdrawFragmentDirections private constructor() {
  private data class ActionWithdrawFragmentToCashLimitViewFragment(
    val mMinAmt: String,
    val preserveBalance: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_withdrawFragment_to_cashLimitViewFragment

    /**
     * A new Bundle is built on each read, with keys named after the properties, so the destination
     * must read exactly "mMinAmt" and "preserveBalance".
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("mMinAmt", this.mMinAmt)
        result.putString("preserveBalance", this.preserveBalance)
        return result
      }
  }

  companion object {
    fun actionWithdrawFragmentToBankCardManageGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_withdrawFragment_to_bank_card_manage_graph)

    fun actionWithdrawFragmentToCashLimitViewFragment(mMinAmt: String, preserveBalance: String):
        NavDirections = ActionWithdrawFragmentToCashLimitViewFragment(mMinAmt, preserveBalance)

    fun actionWithdrawFragmentToWithdrawRiskFailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_withdrawFragment_to_withdrawRiskFailFragment)

    fun actionWithdrawFragmentToWithdrawFailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_withdrawFragment_to_withdrawFailFragment)

    fun actionWithdrawFragmentToMessageCodeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_withdrawFragment_to_messageCodeFragment)
  }
}
