/*
 * Builds the navigation action to the face loading screen, carrying the face data string and an
 * enableBack flag. The defaults are null and false. getArguments always writes both keys, so the
 * destination finds them even when they keep their defaults.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

class D0FaceLiveFragmentDirections private constructor() {
    private data class ActionToD0FaceLoadingFragment(
        val faceData: String? = null,
        val enableBack: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_d0FaceLoadingFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("faceData", this.faceData)
            result.putBoolean("enableBack", this.enableBack)
            return result
        }
    }

    companion object {
        fun actionToD0FaceLoadingFragment(faceData: String? = null, enableBack: Boolean = false):
                NavDirections = ActionToD0FaceLoadingFragment(faceData, enableBack)
    }
}
