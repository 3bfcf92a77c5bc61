/*
 * Returns an argument-free NavDirections for R.id.action_to_dev_balance_graph, the same action
 * that MainNavDirections.toDevBalanceGraph fires.
 */
package com.alberix.huilaidian.merchant

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class DevBalanceNavDirections {
    companion object Factory {
        fun toDevBalanceGraph(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_dev_balance_graph)
    }
}
