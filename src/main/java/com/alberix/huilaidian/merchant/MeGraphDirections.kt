/*
 * Exposes one navigation action from the me graph to the dev balance graph, which carries no
 * arguments.
 */
package com.alberix.huilaidian.merchant

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

public class MeGraphDirections private constructor() {
  public companion object {
    public fun actionToDevBalanceGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_dev_balance_graph)
  }
}
