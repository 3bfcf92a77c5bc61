/*
 * Builds the NavDirections the "me" screen uses to move on. Each function but the last wraps one
 * R.id action in ActionOnlyNavDirections with no arguments, while the balance graph move is taken
 * from DevBalanceNavDirections. Nothing is stored, and the private constructor leaves only the
 * companion functions.
 */
package com.alberix.huilaidian.merchant.fragments.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.alberix.huilaidian.merchant.DevBalanceNavDirections
import com.alberix.huilaidian.merchant.R

class MainMeFragmentDirections private constructor() {
  companion object {
    fun actionMeToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_me_to_settings_fragment)

    fun actionMeToManualFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_me_to_manualFragment)

    fun actionToSubsidiesGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_subsidies_graph)

    fun actionToVoiceAndMessageSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_voiceAndMessageSettingsFragment)

    fun actionToUserBankListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_userBankListFragment)

    fun actionMainMeFragmentToOperatorGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainMeFragment_to_operator_graph)

    fun actionMainMeFragmentToMsgCenterGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainMeFragment_to_msg_center_graph)

    fun actionMainMeFragmentToDeviceManageGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainMeFragment_to_device_manage_graph)

    /**
     * The home screen's actionToDevBalanceGraph forwards to MainNavDirections, but this one uses
     * DevBalanceNavDirections.toDevBalanceGraph.
     */
    fun actionToDevBalanceGraph(): NavDirections = DevBalanceNavDirections.toDevBalanceGraph()
  }
}
