/*
 * Builds the navigation action to the transaction-flow list with no arguments;
 * TradeSumListFragment uses the same action id but passes its own bundle.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class TradeSumListFragmentDirections private constructor() {
    companion object {
        fun actionTradeSumFragmentToTransFlowListFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_tradeSumFragment_to_TransFlowListFragment)
    }
}
