/*
 * Exposes one navigation action from this screen, reusing the shared global action to the merchant
 * modify screen.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MrchModifyAltNavDirections

class MrchStarInfoFragmentDirections private constructor() {
  companion object {
    fun actionGlobalMrchModifyFragment(): NavDirections =
        MrchModifyAltNavDirections.toMrchModifyFragment()
  }
}
