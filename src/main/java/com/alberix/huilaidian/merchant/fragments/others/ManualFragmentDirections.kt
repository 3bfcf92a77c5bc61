/*
 * Passes on one action from the main graph's directions, imported under an alias, as this screen's
 * own.
 */
package com.alberix.huilaidian.merchant.fragments.others

import androidx.navigation.NavDirections

import com.alberix.huilaidian.merchant.MainGraphDirections as DevBalanceNavDirections

class ManualFragmentDirections private constructor() {
  companion object {
    fun actionToDevBalanceGraph(): NavDirections = DevBalanceNavDirections.actionToDevBalanceGraph()
  }
}
