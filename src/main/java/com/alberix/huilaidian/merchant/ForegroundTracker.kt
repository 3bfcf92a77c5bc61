/*
 * Reacts to app-level visibility changes reported by its ActivityLifecycleTracker base: when the
 * app wakes it broadcasts a dialog-ad request, and when an activity stops it may show a warning
 * toast.
 */
package com.alberix.huilaidian.merchant

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal class ForegroundTracker(private val application: MyApplication) :
    ActivityLifecycleTracker() {
    override fun onAppAwake(activity: Activity?) {
        super.onAppAwake(activity)
        //当从后台切回前台的时候，广播通知是否弹出弹窗广告
        if (activity is ContainerActivity) {
            // Sent only when the waking activity is a ContainerActivity, and the extra always
            // carries rule "0".
            val localBroadcastManager = LocalBroadcastManager.getInstance(activity)
            val intent = Intent("com.alberix.huilaidian.merchant.action_try_dialog_advert")
            intent.putExtra("com.alberix.huilaidian.merchant.extra_dialog_advert_rule", "0")
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        super.onActivityStopped(activity)
        //当所有的Activity都不可见的时候，弹窗提醒
        if (!hasShownActivity) {
            // This is checked after super has run, so hasShownActivity already reflects this stop.
            // The toast warns the user not to enter account details outside the official client.
            val toast = Toast.makeText(
                application,
                "您当前已离开示例商户客户端，请谨慎操作，勿在非示例商户官方客户端界面输入账号或密码",
                Toast.LENGTH_SHORT
            )
            toast.show()
        }
    }
}
