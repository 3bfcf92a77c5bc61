/*
 * Builds the navigation actions that lead out of the D0 face main screen. The companion's factory
 * functions wrap their arguments in private data classes implementing NavDirections. Each class
 * pairs a fixed action id with a Bundle that is built fresh every time arguments is read.
 */
package com.alberix.huilaidian.merchant.fragments.d0face

import android.os.Bundle
import androidx.navigation.NavDirections
import com.alberix.huilaidian.merchant.R

/**
 * D0刷脸功能流程
 *
 */
class D0FaceMainFragmentDirections private constructor() {
    companion object{
        fun actionToD0FaceLiveFragment(license: String): NavDirections = ActionToD0FaceLiveFragment(license)

        /**
         * Both parameters have defaults, so callers may pass nothing. A null faceData is still put
         * into the bundle under its key, and enableBack is then sent as false.
         */
        fun actionD0FaceMainFragmentToD0FaceLoadingFragment(faceData: String? = null, enableBack: Boolean = false): NavDirections = ActionD0FaceMainFragmentToD0FaceLoadingFragment(faceData, enableBack)
    }

    private data class ActionToD0FaceLiveFragment(val license: String) : NavDirections {
        override val actionId: Int
            get() = R.id.action_to_d0FaceLiveFragment
        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("license", license)

                return bundle
            }
    }

    private data class ActionD0FaceMainFragmentToD0FaceLoadingFragment(val faceData: String? = null, val enableBack: Boolean = false) : NavDirections {
        override val actionId: Int
            get() = R.id.action_d0FaceMainFragment_to_d0FaceLoadingFragment
        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("faceData", faceData)
                bundle.putBoolean("enableBack", enableBack)

                return bundle
            }
    }
}
