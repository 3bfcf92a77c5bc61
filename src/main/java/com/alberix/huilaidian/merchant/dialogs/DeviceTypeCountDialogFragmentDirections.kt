/*
 * Non-instantiable holder whose companion forwards the one global modify action to
 * MrchGraphDirections.
 */
package com.alberix.huilaidian.merchant.dialogs

import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.MrchGraphDirections

class DeviceTypeCountDialogFragmentDirections private constructor() {
    companion object {
        fun actionGlobalMrchModifyFragment(): NavDirections = MrchGraphDirections.actionGlobalMrchModifyFragment()
    }
}
