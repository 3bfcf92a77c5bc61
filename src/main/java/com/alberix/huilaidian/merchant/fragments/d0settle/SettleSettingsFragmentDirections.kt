/*
 * Builds the navigation actions that leave the settle settings screen. None of them takes
 * arguments, so each one just wraps an action id in ActionOnlyNavDirections for
 * NavController.navigate. The private constructor leaves the companion functions as the only entry
 * points.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class SettleSettingsFragmentDirections private constructor() {
  companion object {
    fun actionSettleSettingsFragmentToMrchDetailGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settleSettingsFragment_to_mrch_detail_graph)

    fun actionToMrchModifyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_mrchModifyFragment)

    fun actionToD0FaceGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_toD0FaceGraph)

    fun actionToD0AppealGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_to_d0AppealGraph)
  }
}
