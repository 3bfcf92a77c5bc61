/*
 * Provides argument-free NavDirections for each action leaving the settings screen. Each is built
 * with ActionOnlyNavDirections, so only the action id is handed to the NavController. The private
 * constructor leaves the companion object as the only entry point.
 */
package com.alberix.huilaidian.merchant.fragments.others

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

public class SettingsFragmentDirections private constructor() {
  public companion object {
    public fun actionToAboutUsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_about_us_fragment)

    /**
     * This action carries no arguments, unlike actionGlobalModifyPasswordFragment, which passes a
     * backDestination for ModifyPassWordFragmentArgs to read.
     */
    public fun actionToModifyPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_modifyPasswordFragment)

    public fun actionSettingsFragmentToVerifiedHome(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_verifiedHome)

    public fun actionSettingsFragmentToRealNameAuthGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_real_name_auth_graph)

    public fun actionSettingsFragmentToAccountBindFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_accountBindFragment)

    public fun actionSettingsFragmentToPrivacyManager(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_privacy_manager)
  }
}
