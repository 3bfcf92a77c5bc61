/*
 * Returns an argument-free NavDirections for R.id.action_global_mrchModifyFragment;
 * MrchModifyNavDirections builds the same one.
 */
package com.alberix.huilaidian.merchant

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class MrchModifyAltNavDirections {
    companion object Factory {
        fun toMrchModifyFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_mrchModifyFragment)
    }
}
