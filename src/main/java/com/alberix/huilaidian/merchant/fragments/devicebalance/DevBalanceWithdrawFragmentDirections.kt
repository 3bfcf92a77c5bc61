/*
 * Supplies the four navigation actions that leave the withdraw screen, each named after the action
 * id it wraps. None of them carries arguments, so each one wraps only its action id in
 * ActionOnlyNavDirections. The private constructor leaves the companion's functions as the only
 * way to get them.
 */
package com.alberix.huilaidian.merchant.fragments.devicebalance

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class DevBalanceWithdrawFragmentDirections private constructor() {
  companion object {
    fun actionDevBalanceWithdrawFragmentToRiskMrchFailGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_devBalanceWithdrawFragment_to_risk_mrch_fail_graph)

    fun actionDevBalanceWithdrawFragmentToUnfilledMrchFailGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_devBalanceWithdrawFragment_to_unfilled_mrch_fail_graph)

    fun actionDevBalanceWithdrawFragmentToWithdrawCodeGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_devBalanceWithdrawFragment_to_withdraw_code_graph)

    fun actionDevBalanceWithdrawFragmentToMrchBindFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_devBalanceWithdrawFragment_to_mrchBindFragment)
  }
}
