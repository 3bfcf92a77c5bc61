/*
 * Wraps the three privacy-menu action ids in argument-free NavDirections through
 * ActionOnlyNavDirections, so only the action id reaches the NavController. PrivacyManagerFragment
 * navigates by these same ids directly.
 */
package com.alberix.huilaidian.merchant.fragments.others

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

public class PrivacyManagerFragmentDirections private constructor() {
  public companion object {
    public fun privacyManagerToSystemAuth(): NavDirections =
        ActionOnlyNavDirections(R.id.privacy_manager_to_system_auth)

    public fun privacyManagerToPersonInfoAuth(): NavDirections =
        ActionOnlyNavDirections(R.id.privacy_manager_to_person_info_auth)

    public fun privacyManagerToCancelRegistration(): NavDirections =
        ActionOnlyNavDirections(R.id.privacy_manager_to_cancel_registration)
  }
}
