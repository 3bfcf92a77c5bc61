/*
 * Navigation helpers for fragments. Lookups into the NavController catch the IllegalStateException
 * that a fragment outside a NavHost raises, and fall back to null or an empty page name. Leaving a
 * page depends on the host: a UniFragmentContainActivity is finished, and anywhere else the back
 * stack is popped.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.activities.UniFragmentContainActivity

/** 当前导航所在的页面；不在导航中时为 null */
fun Fragment.getCurrentDestination(): NavDestination? = try {
    findNavController().currentDestination
} catch (e: IllegalStateException) {
    null
}

@JvmName("getCurrentDestinationOf")
fun getCurrentDestination(fragment: Fragment): NavDestination? = fragment.getCurrentDestination()

/** 上一个页面的名字（导航目的地的 label），埋点的来源页面 */
fun Fragment.getLastPage(): String = try {
    // Empty when there is no earlier back stack entry or when that entry has no label.
    findNavController().previousBackStackEntry?.destination?.label?.toString().orEmpty()
} catch (e: IllegalStateException) {
    ""
}

@JvmName("getLastPageOf")
fun getLastPage(fragment: Fragment): String = fragment.getLastPage()

val Fragment.lastPage: String @JvmName("lastPage") get() = getLastPage()

/** 离开 [graphId] 的页面：页面键打开的（UniFragmentContainActivity）关闭其 activity，应用内打开的回到来时的页面 */
fun Fragment.finishPage(graphId: Int) {
    // The inclusive pop also removes graphId's own entry, which returns to the page before it.
    if (requireActivity() is UniFragmentContainActivity) requireActivity().finish() else findNavController().popBackStack(graphId, true)
}

/** 回到手机桌面，应用留在后台（主页各页的返回键） */
fun Fragment.launchHome(requireFragManager: Fragment = this) {
    // Nothing here finishes the app; the launcher simply comes to the front.
    requireFragManager.startActivity(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** 作为 [fragment] 的子对话框显示，对话框的 parentFragment 就是 [fragment] */
fun DialogFragment.show(fragment: Fragment, tag: String? = javaClass.simpleName) = show(fragment.childFragmentManager, tag)

fun DialogFragment.show(activity: FragmentActivity, tag: String? = javaClass.simpleName) = show(activity.supportFragmentManager, tag)
