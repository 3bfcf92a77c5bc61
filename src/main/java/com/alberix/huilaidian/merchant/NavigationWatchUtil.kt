/*
 * Extension functions that attach lifecycle watchers to a FragmentManager. Both register
 * recursively, so lifecycle events from nested child fragments also reach the watcher.
 */
package com.alberix.huilaidian.merchant

import android.view.View
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

private var watcherRef :WeakReference<NavigationWatcher>? = null
fun FragmentManager.navigationWatch(view: View) {
    val navigationWatcher = NavigationWatcher(view)
    watcherRef = WeakReference(navigationWatcher)
    registerFragmentLifecycleCallbacks(navigationWatcher, true)
}

fun FragmentManager.dialogAdvertWatch() {
    registerFragmentLifecycleCallbacks(DialogAdvertWatcher(), true)
}
