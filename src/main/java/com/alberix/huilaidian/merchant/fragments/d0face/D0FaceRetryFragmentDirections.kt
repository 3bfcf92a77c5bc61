/*
 * Provides the retry screen's one action, to the picture screen, as argument-free NavDirections.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class D0FaceRetryFragmentDirections private constructor() {
    companion object {
        fun actionToD0FacePictureFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_d0FacePictureFragment)
    }
}
