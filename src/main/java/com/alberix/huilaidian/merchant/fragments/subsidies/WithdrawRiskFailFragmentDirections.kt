/*
 * Provides the single argument-free navigation action from the fail page into the risk-appeal
 * graph. The class itself cannot be instantiated.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class WithdrawRiskFailFragmentDirections private constructor() {
  companion object {
    fun actionWithdrawRiskFailFragmentToSubsidiesRiskAppealGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_withdrawRiskFailFragment_to_subsidies_risk_appeal_graph)
  }
}
