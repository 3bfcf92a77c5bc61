/*
 * Offers a factory for the navigation action from the first phone-change screen to the second,
 * which carries no arguments.
 */
package com.alberix.huilaidian.merchant.fragments.others

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class UnbindWxPublicFragmentDirections private constructor() {
  companion object {
    fun actionUserPhoneModify1FragmentToUserPhoneModify2Fragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userPhoneModify1Fragment_to_userPhoneModify2Fragment)
  }
}
