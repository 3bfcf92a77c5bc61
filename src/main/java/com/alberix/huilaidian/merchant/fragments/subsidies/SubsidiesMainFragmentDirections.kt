/*
 * Lists the five navigation actions from the subsidies main screen, each a fixed action id with no
 * arguments. They lead to withdraw, withdraw detail, the main merchant screen, merchant modify and
 * merchant bind. The private constructor leaves the companion functions as the only way to get
 * these directions, and each target is set by the graph action with the matching id.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class SubsidiesMainFragmentDirections private constructor() {
  companion object {
    fun actionSubsidiesMainFragmentToWithdrawFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_subsidiesMainFragment_to_withdrawFragment)

    fun actionSubsidiesMainFragmentToWithdrawDetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_subsidiesMainFragment_to_withdrawDetailFragment)

    fun actionSubsidiesMainFragmentToMainMrchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_subsidiesMainFragment_to_mainMrchFragment)

    fun actionSubsidiesMainFragmentToMrchModifyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_subsidiesMainFragment_to_mrchModifyFragment)

    fun actionSubsidiesMainFragmentToMrchBindFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_subsidiesMainFragment_to_mrchBindFragment)
  }
}
