/*
 * Relaunches the merchant app's own launch activity when a foreground notification's click
 * broadcast arrives; a null context does nothing.
 */
package com.alberix.huilaidian.merchant.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ForegroundNotificationClickReceiver : BroadcastReceiver() {

    companion object {}

    //点击前台通知时把应用切回前台
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.run {
           this.startActivity(this.packageManager.getLaunchIntentForPackage("com.alberix.huilaidian.merchant")?.apply {
               // NEW_TASK is required when a receiver starts an activity; RESET_TASK_IF_NEEDED
               // lets an existing task come forward as a launcher tap would.
               this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
           })
       }
    }
}
