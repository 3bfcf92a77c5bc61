/*
 * Provides a NavDirections factory for the argument-free action from the first phone-change screen
 * to the second; the private constructor leaves only the companion function.
 */
package com.alberix.huilaidian.merchant.fragments.others

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class UserPhoneModify1FragmentDirections private constructor() {
  companion object {
    fun actionUserPhoneModify1FragmentToUserPhoneModify2Fragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userPhoneModify1Fragment_to_userPhoneModify2Fragment)
  }
}
