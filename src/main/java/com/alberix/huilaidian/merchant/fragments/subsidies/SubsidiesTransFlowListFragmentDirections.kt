/*
 * Builds the navigation request that opens the transaction-flow detail screen. The companion
 * factory wraps a transFlowNo string in a private NavDirections whose action id is fixed and whose
 * Bundle carries that string.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

/**
 * With a private constructor, the companion function is the only way to obtain these directions.
 */
class SubsidiesTransFlowListFragmentDirections private constructor() {
  private data class ActionSubsidiesTransFlowFragmentToSubsidiesTransFlowDetailFragment(
    val transFlowNo: String
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_subsidiesTransFlowFragment_to_subsidiesTransFlowDetailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The destination must read the value back under this same key.
      result.putString("transFlowNo", this@ActionSubsidiesTransFlowFragmentToSubsidiesTransFlowDetailFragment.transFlowNo)
      return result
    }
  }

  companion object {
    public fun actionSubsidiesTransFlowFragmentToSubsidiesTransFlowDetailFragment(transFlowNo:
        String): NavDirections =
        ActionSubsidiesTransFlowFragmentToSubsidiesTransFlowDetailFragment(transFlowNo)
  }
}
