/*
 * Wraps the one argument-free action to the SMS-and-password step as NavDirections, reachable only
 * through the companion factory.
 */
package com.alberix.huilaidian.merchant.fragments.cancelregistration

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class CancelRegistrationMainFragmentDirections private constructor() {
  companion object {
    fun actionToInputSmsAndPwdFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_inputSmsAndPwdFragment)
  }
}
