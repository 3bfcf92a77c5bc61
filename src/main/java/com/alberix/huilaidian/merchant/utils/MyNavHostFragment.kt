package com.alberix.huilaidian.merchant.utils

import android.os.Bundle
import androidx.navigation.AnimBuilder
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment

/**
 * The app's NavHostFragment: navigations whose options name no animation get the common ones set
 * through setCommonNavAnimations.
 */
class MyNavHostFragment : NavHostFragment() {

    private var commonAnimations = AnimBuilder()

    fun setCommonNavAnimations(block: (AnimBuilder) -> AnimBuilder) {
        commonAnimations = block(AnimBuilder())
    }

    override fun createFragmentNavigator(): Navigator<out FragmentNavigator.Destination> =
        CommonAnimNavigator()

    @Navigator.Name("fragment")
    private inner class CommonAnimNavigator : FragmentNavigator(requireContext(), childFragmentManager, id) {
        override fun navigate(
            destination: Destination,
            args: Bundle?,
            navOptions: NavOptions?,
            navigatorExtras: Navigator.Extras?
        ): NavDestination? {
            fun anim(own: Int?, common: Int) = if (own != null && own != -1) own else common
            val options = NavOptions.Builder()
                .setLaunchSingleTop(navOptions?.shouldLaunchSingleTop() ?: false)
                .setPopUpTo(navOptions?.popUpTo ?: -1, navOptions?.isPopUpToInclusive ?: false)
                .setEnterAnim(anim(navOptions?.enterAnim, commonAnimations.enter))
                .setExitAnim(anim(navOptions?.exitAnim, commonAnimations.exit))
                .setPopEnterAnim(anim(navOptions?.popEnterAnim, commonAnimations.popEnter))
                .setPopExitAnim(anim(navOptions?.popExitAnim, commonAnimations.popExit))
                .build()
            return super.navigate(destination, args, options, navigatorExtras)
        }
    }
}
