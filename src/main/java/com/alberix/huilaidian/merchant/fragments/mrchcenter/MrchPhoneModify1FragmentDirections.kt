/*
 * Holds the navigation directions for leaving the first step, and the private constructor allows
 * only the companion functions.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.MrchModifyAltNavDirections

class MrchPhoneModify1FragmentDirections private constructor() {
  companion object {
    /**
     * Carries an action id and no arguments, so any bundle the next step needs must be supplied
     * some other way.
     */
    fun actionModify1FragmentToPhoneModify2Fragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_modify1Fragment_to_phoneModify2Fragment)

    fun actionGlobalMrchModifyFragment(): NavDirections =
        MrchModifyAltNavDirections.toMrchModifyFragment()
  }
}
