/*
 * Exposes the global action to the merchant-modify screen by delegating to
 * MrchModifyAltNavDirections. The private constructor leaves only the companion function usable.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MrchModifyAltNavDirections

class MrchPageFragmentDirections private constructor() {
    companion object {
        fun actionGlobalMrchModifyFragment(): NavDirections = MrchModifyAltNavDirections.toMrchModifyFragment()
    }
}
