/*
 * Offers a single navigation action to the verified home screen, identified only by its action id,
 * with no arguments.
 */
package com.alberix.huilaidian.merchant.fragments.realname

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class RealNameAuthFragmentDirections private constructor() {
  companion object {
    fun actionToVerifiedHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_verifiedHomeFragment)
  }
}
