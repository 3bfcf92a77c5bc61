/*
 * Builds the navigation requests that leave the transaction flow list: one to the transaction
 * detail screen carrying a payment number and a flag, one to voice and message settings with no
 * arguments. The private constructor leaves the companion factories as the only way to get them.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class TransFlowListFragmentDirections private constructor() {
    private data class ActionTransFlowListFragmentToTransFlowDetailFragment(
        val payNo: String,
        val showRelate: Boolean = true
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_transFlowListFragment_to_transFlowDetailFragment

        /**
         * A new bundle is built on each call, and showRelate is always written, so the receiver
         * gets true when the caller left it out.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("payNo", this.payNo)
                result.putBoolean("showRelate", this.showRelate)
                return result
            }
    }

    companion object {
        fun actionTransFlowListFragmentToTransFlowDetailFragment(payNo: String, showRelate: Boolean = true): NavDirections =
            ActionTransFlowListFragmentToTransFlowDetailFragment(payNo, showRelate)

        fun actionToVoiceAndMessageSettingsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_voiceAndMessageSettingsFragment)
    }
}
