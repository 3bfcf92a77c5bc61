/*
 * Holds no state and exposes one action, which comes from the same shared factory that
 * EContractDialogFragmentDirections uses.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MrchModifyAltNavDirections

class MrchBindFragmentDirections private constructor() {
    companion object {
        
        fun actionGlobalMrchModifyFragment(): NavDirections = MrchModifyAltNavDirections.Factory.toMrchModifyFragment()
    }
}
