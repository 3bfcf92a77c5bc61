/*
 * Exposes the loading screen's outgoing action to the appeal graph as NavDirections without
 * arguments, reachable only through the companion.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class D0FaceLoadingFragmentDirections private constructor() {

    companion object {

        fun actionD0FaceToD0AppealGraph(): NavDirections =
                ActionOnlyNavDirections(R.id.action_d0Face_to_d0AppealGraph)
    }
}
