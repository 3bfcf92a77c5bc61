/*
 * Builds the navigation action from the settle list to the settle detail screen, carrying a single
 * cashNo string. The constructor is private, so the companion factory is the only way to get the
 * action.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class SettleFlowListFragmentDirections private constructor() {
    /**
     * As a data class, two actions with the same cashNo compare equal.
     */
    private data class ActionSettleListToSettleDetailFragment(val cashNo: String) :
            NavDirections {
        override fun getActionId(): Int = R.id.action_settleList_to_settleDetailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("cashNo", this.cashNo)
            return result
        }
    }

    companion object {
        fun actionSettleListToSettleDetailFragment(cashNo: String): NavDirections =
                ActionSettleListToSettleDetailFragment(cashNo)
    }
}
