/*
 * Builds the navigation directions from the settlement merchant list screen to four destinations.
 * Each function wraps one action id in an ActionOnlyNavDirections that carries no arguments. The
 * private constructor leaves the companion functions as the only entry points.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class SettleMrchListFragmentDirections private constructor() {
  companion object {
    fun actionSettleMrchToSettleFlowListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settleMrch_to_settleFlowListFragment)

    fun actionSettleMrchToSettlePickFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settleMrch_to_settlePickFragment)

    fun actionSettleMrchToSettleSettingsFragment3(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settleMrch_to_settleSettingsFragment3)

    fun actionSettleMrchToSettleAutoPickAmtFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settleMrch_to_settleAutoPickAmtFragment)
  }
}
