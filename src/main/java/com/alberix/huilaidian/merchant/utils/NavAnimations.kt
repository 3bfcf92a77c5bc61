/*
 * Groups four nullable animation ids for enter, exit, pop-enter and pop-exit transitions, plus a
 * zero constant.
 */
package com.alberix.huilaidian.merchant.utils

data class NavAnimations(
    var enterAnim: Int? = null,
    var exitAnim: Int? = null,
    var popEnterAnim: Int? = null,
    var popExitAnim: Int? = null,
) {
    companion object {
        const val NO_ANIM = 0
    }
}
