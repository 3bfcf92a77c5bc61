/*
 * Exposes one navigation action from this graph to the mrchModifyFragment destination, which
 * carries no arguments.
 */
package com.alberix.huilaidian.merchant

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

public class MrchDetailGraphDirections private constructor() {
  public companion object {
    public fun actionGlobalMrchModifyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_mrchModifyFragment)
  }
}
