/*
 * Watches a content URI on the main looper and passes the changed URIs it accepts as screenshots
 * to onScreenShowCallback. The context is held weakly. When isUniRunning, the image is validated
 * only if read-storage permission is already held, and is passed on unchecked otherwise. In the
 * other case a PermissionsFragment is attached to ask for that permission and removed on either
 * answer, and a grant leads to validation. If attaching or requesting throws, the image is
 * validated directly.
 */
package com.alberix.huilaidian.merchant

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.uni.module.isUniRunning
import com.alberix.huilaidian.merchant.utils.isValidShotImage
import pub.devrel.easypermissions.EasyPermissions
import java.lang.ref.WeakReference

class ScreenShotObserver(context: Context, val onScreenShowCallback: (Uri) -> Unit) :

    ContentObserver(Handler(Looper.getMainLooper())) {
    /**
     * A weak reference, so the observer does not keep the Context alive.
     */
    private var contextRef: WeakReference<Context>? = WeakReference(context)

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        XLog.d("selfChange = [$selfChange], uri = [$uri]")
        uri ?: return
        // Only a null here, meaning the context is gone, leads to the log and the early return.
        val activity = contextRef?.get() as FragmentActivity? ?: run {
            XLog.i("为了兼容小程序截屏，请在 Activity 进行监听")
            return
        }
        if (isUniRunning()) {
            // 无读取权限时无法校验图片，直接回调
            val hasPermission = EasyPermissions.hasPermissions(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            // This reads as (granted && valid) || !granted, so without the permission every URI is
            // reported.
            if (hasPermission && activity.isValidShotImage(uri) || !hasPermission) {
                onScreenShowCallback(uri)
            }
            return
        }
        try {
            val permission = PermissionsFragment.attach(activity)
            // The first lambda logs that permission was not granted and removes the fragment. The
            // trailing lambda removes it and then validates the URI.
            permission.requestPermissions(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                { _ ->
                    XLog.i("用户未授权截屏监听所需权限")
                    with(activity.supportFragmentManager.beginTransaction()) {
                        remove(permission)
                        // commitAllowingStateLoss lets the removal commit even after the activity
                        // has saved its state.
                        commitAllowingStateLoss()
                    }
                }) {
                try {
                    with(activity.supportFragmentManager.beginTransaction()) {
                        remove(permission)
                        commitAllowingStateLoss()
                    }
                    if (activity.isValidShotImage(uri)) {
                        onScreenShowCallback(uri)
                    }
                } catch (ex: Exception) {
                    XLog.i(ex)
                }
            }
        } catch (ex: Exception) {
            // If the permission flow throws, the URI is still validated and reported without a
            // request. Any error there is only logged.
            XLog.i(ex)
            try {
                if (activity.isValidShotImage(uri)) {
                    onScreenShowCallback(uri)
                }
            } catch (inner: Exception) {
                XLog.i(inner)
            }
        }
    }
}
