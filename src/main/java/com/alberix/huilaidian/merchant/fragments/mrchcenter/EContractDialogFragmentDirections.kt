/*
 * Gives this dialog one navigation action, which delegates to the shared
 * MrchModifyAltNavDirections factory that opens the merchant modify screen.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MrchModifyAltNavDirections

class EContractDialogFragmentDirections private constructor() {
    companion object {
        
        fun actionGlobalMrchModifyFragment(): NavDirections = MrchModifyAltNavDirections.Factory.toMrchModifyFragment()
    }
}
