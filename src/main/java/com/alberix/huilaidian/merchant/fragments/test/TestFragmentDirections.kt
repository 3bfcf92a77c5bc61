/*
 * Factory methods that wrap three action ids in argument-free NavDirections for a NavController;
 * callers that need a bundle, as TestFragment does, pass the action id and bundle to navigate
 * themselves.
 */
package com.alberix.huilaidian.merchant.fragments.test

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class TestFragmentDirections private constructor() {
    companion object {
        fun actionTestFragmentToWithdrawRiskFailFragment2(): NavDirections =
                ActionOnlyNavDirections(R.id.action_testFragment_to_withdrawRiskFailFragment2)

        fun actionWithdrawRiskFailFragmentToSubsidiesRiskAppealGraph(): NavDirections =
                ActionOnlyNavDirections(R.id.action_withdrawRiskFailFragment_to_subsidies_risk_appeal_graph)

        fun actionTestFragmentToBindingSelectDeviceFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_testFragment_to_BindingSelectDeviceFragment)
    }
}
