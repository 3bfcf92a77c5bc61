/*
 * Gives the unbind screen a single navigation, a global action to the merchant modify screen that
 * MrchModifyAltNavDirections.Factory builds.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MrchModifyAltNavDirections

class MrchUnbindFragmentDirections private constructor() {
    companion object {
        /**
         * Global action with no arguments, built by MrchModifyAltNavDirections.Factory.
         */
        fun actionGlobalMrchModifyFragment(): NavDirections =
                MrchModifyAltNavDirections.Factory.toMrchModifyFragment()
    }
}
