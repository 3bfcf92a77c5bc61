/*
 * Builds the NavDirections for the action that opens the merchant-modify screen from
 * WithdrawFailFragment, with no arguments attached.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class WithdrawFailFragmentDirections private constructor() {
  companion object {
    public fun actionWithdrawFailFragmentToMrchModifyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_withdrawFailFragment_to_mrchModifyFragment)
  }
}
