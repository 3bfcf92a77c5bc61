/*
 * Detects when the app returns to the foreground from activity lifecycle callbacks, and then calls
 * the overridable onAppAwake. A count of resumed activities and two flags are kept in a
 * multi-process MMKV store instead of in fields. Creating a ContainerActivity resets the count to
 * zero. A resume that finds the count at zero while the next-resume flag is set counts as a
 * wake-up.
 */
package com.alberix.huilaidian.merchant

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alberix.huilaidian.merchant.utils.logD
import com.tencent.mmkv.MMKV

/**
 * 空的Activity生命周期管理
 * 用于监听 Activity 的生命周期
 */
open class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    private val mmkvLazy = lazy {
        MMKV.mmkvWithID("EmptyActivityLifecycleCallbacks", MMKV.MULTI_PROCESS_MODE)
    }

    val shownCount: Int get() = mmkv?.getInt("isShownCount", 0) ?: 0

    /**
     * 应用是否刚刚被唤醒。
     */
    var isAppAwake: Boolean?
        get() = mmkv?.getBoolean("isAppAwake", false)
        set(value) {
            // Assigning null leaves the stored value unchanged.
            value?.also {
                mmkv?.putBoolean("isAppAwake", value)
            }
        }

    /**
     * 下一个 Activity 的 onResume 发生时，是否表示应用被唤醒。
     */
    var isNextResumedIsAwake: Boolean
        get() = mmkv?.getBoolean("nextResumedIsAwake", false) ?: false
        set(value) {
            mmkv?.putBoolean("nextResumedIsAwake", value)
        }

    val hasShownActivity: Boolean get() = shownCount > 0

    /**
     * 应用被唤醒
     */
    open fun onAppAwake(activity: Activity?) {}

    override fun onActivityPaused(activity: Activity?) {
        mmkv?.putInt("isShownCount", shownCount - 1)
        val isContainerActivity = activity is ContainerActivity
        // Example: pausing the only resumed ContainerActivity takes the count from 1 to 0 and sets
        // the flag, so if that activity is the next to resume, onAppAwake runs.
        if (!isContainerActivity) {
            isNextResumedIsAwake = false
        }
        if (isContainerActivity){
            isNextResumedIsAwake = true
        }

        logD("activity = ${activity?.javaClass?.simpleName} , isShownCount = $shownCount")
    }

    override fun onActivityResumed(activity: Activity?) {
        // 没有可见的 Activity 且标记了下一次 onResume 表示唤醒时，记为应用被唤醒
        if (isNextResumedIsAwake && !hasShownActivity) {
            isAppAwake = true
        }

        // This must come after the check above: counting first would make hasShownActivity true,
        // and no resume could ever count as a wake-up.
        mmkv?.putInt("isShownCount", shownCount + 1)

        if (isAppAwake == true) {  // 应用被唤醒
            logD("应用被唤醒 isAppAwake [${isAppAwake}]")
            onAppAwake(activity)
            isAppAwake = false
        }

        logD("activity = ${activity?.javaClass?.simpleName} , isShownCount = $shownCount")
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        val isContainerActivity = activity is ContainerActivity
        if (isContainerActivity) {
            mmkv?.putInt("isShownCount", 0)
        }
        // Creating any other activity clears the flag, so opening a new screen is not taken as a
        // wake-up.
        isNextResumedIsAwake = isContainerActivity || activity is SplashActivity
        logD("activity = ${activity?.javaClass?.simpleName} , isShownCount = $shownCount")
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity?) {}

    private val mmkv: MMKV?
        get() = mmkvLazy.value
}
