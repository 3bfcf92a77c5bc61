/*
 * Builds the NavDirections for the three exits from the merchant detail screen. Two wrap action
 * ids with no arguments, and the global one hands off to MrchModifyNavDirections; the private
 * constructor leaves only the companion functions usable.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MrchModifyNavDirections
import com.alberix.huilaidian.merchant.R

class MrchDetailFragmentDirections private constructor() {
    companion object {
        fun actionDetailToSettleModifyFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_detail_to_settleModifyFragment)

        fun actionMrchDetailFragmentToMrchPhoneModify1Fragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mrchDetailFragment_to_mrchPhoneModify1Fragment)

        fun actionGlobalMrchModifyFragment(): NavDirections =
            MrchModifyNavDirections.Factory.toMrchModifyFragment()
    }
}
