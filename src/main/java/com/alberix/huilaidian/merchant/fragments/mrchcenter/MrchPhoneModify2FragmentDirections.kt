/*
 * Offers a global action to the merchant modify screen, built by MrchModifyAltNavDirections; the
 * private constructor leaves only the companion usable.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MrchModifyAltNavDirections

class MrchPhoneModify2FragmentDirections private constructor() {
    companion object {
        fun actionGlobalMrchModifyFragment(): NavDirections = MrchModifyAltNavDirections.Factory.toMrchModifyFragment()
    }

}
