/*
 * Builds the navigation directions leaving the withdraw detail screen. The old-bill action carries
 * only its id. The trans-flow action wraps its one string in a private data class whose
 * getArguments stores it under "transFlowNo", the key the destination must read.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class SubsidiesDetailFragmentDirections private constructor() {
  /**
   * As a data class it compares equal by transFlowNo, so two directions built with the same number
   * are equal.
   */
  private data class ActionWithdrawDetailFragmentToSubsidiesTransFlowFragment(
    val transFlowNo: String
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_withdrawDetailFragment_to_subsidiesTransFlowFragment

    override fun getArguments(): Bundle {
      // A fresh Bundle is built on each call, so a caller that changes it does not affect later
      // calls.
      val result = Bundle()
      result.putString("transFlowNo", this.transFlowNo)
      return result
    }
  }

  companion object {
    fun actionWithdrawDetailFragmentToOldBillFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_withdrawDetailFragment_to_oldBillFragment)

    fun actionWithdrawDetailFragmentToSubsidiesTransFlowFragment(transFlowNo: String):
        NavDirections =
        ActionWithdrawDetailFragmentToSubsidiesTransFlowFragment(transFlowNo)
  }
}
