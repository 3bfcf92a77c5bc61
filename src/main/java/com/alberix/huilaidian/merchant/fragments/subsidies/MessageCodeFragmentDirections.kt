/*
 * Offers the two navigation actions out of the message-code screen, one to the withdraw result
 * screen and one to the withdraw fail screen. Each carries only an action id and passes no
 * arguments.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class MessageCodeFragmentDirections private constructor() {
  companion object {
    fun actionMessageCodeFragmentToWithdrawResultFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_messageCodeFragment_to_withdrawResultFragment)

    fun actionMessageCodeFragmentToWithdrawFailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_messageCodeFragment_to_withdrawFailFragment)
  }
}
