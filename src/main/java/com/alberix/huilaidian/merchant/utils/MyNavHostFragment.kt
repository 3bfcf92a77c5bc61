/*
 * A NavHostFragment whose fragment navigator fills in default enter, exit, pop-enter and pop-exit
 * animations wherever a navigation's NavOptions leave them unset. The defaults live in
 * commonAnimations and change only through setCommonNavAnimations. Each navigate call reads the
 * defaults that are current at that moment.
 */
package com.alberix.huilaidian.merchant.utils

import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment

/**
 * A NavHostFragment whose page changes use common animations where the action sets none.
 */
class MyNavHostFragment : NavHostFragment() {
    private var commonAnimations = NavAnimations()

    /** [builder] gets the current common animations and returns the ones to use */
    fun setCommonNavAnimations(builder: (NavAnimations) -> NavAnimations) {
        // The builder gets a copy, so changes it makes in place take effect only through the value
        // it returns.
        commonAnimations = builder(commonAnimations.copy())
    }

    override fun createFragmentNavigator(): Navigator<out FragmentNavigator.Destination> = CommonAnimNavigator()

    /** NavigatorProvider reads the navigator's name from its own class's @Navigator.Name (not inherited). */
    @Navigator.Name("fragment")
    private inner class CommonAnimNavigator : FragmentNavigator(requireContext(), childFragmentManager, id) {
        override fun navigate(
            destination: Destination,
            args: Bundle?,
            navOptions: NavOptions?,
            navigatorExtras: Navigator.Extras?
        ): NavDestination? = super.navigate(destination, args, withCommonAnimations(navOptions), navigatorExtras)
    }

    private fun withCommonAnimations(navOptions: NavOptions?): NavOptions? {
        val anims = commonAnimations
        // When all defaults are unset, the caller's options pass through untouched, including
        // null.
        if (anims == NavAnimations()) return navOptions
        // -1 counts as unset: the action's own animation wins, then the common default, and
        // otherwise -1 for no animation.
        fun pick(own: Int?, common: Int?) = own?.takeIf { it != -1 } ?: common ?: -1
        // The rebuilt options carry over only launchSingleTop and popUpTo with its inclusive flag
        // from the caller's options, plus the four animations.
        return NavOptions.Builder()
            .setLaunchSingleTop(navOptions?.shouldLaunchSingleTop() == true)
            .setPopUpTo(navOptions?.popUpTo ?: -1, navOptions?.isPopUpToInclusive == true)
            .setEnterAnim(pick(navOptions?.enterAnim, anims.enterAnim))
            .setExitAnim(pick(navOptions?.exitAnim, anims.exitAnim))
            .setPopEnterAnim(pick(navOptions?.popEnterAnim, anims.popEnterAnim))
            .setPopExitAnim(pick(navOptions?.popExitAnim, anims.popExitAnim))
            .build()
    }
}
