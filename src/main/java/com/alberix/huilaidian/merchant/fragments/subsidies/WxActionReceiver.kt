/*
 * Handles broadcasts that carry a WeChat subscribe-message result. It acts only on the expected
 * action with scene 123: a confirm passes the openid to the withdraw fragment, and a cancel is
 * only logged.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elvishew.xlog.XLog

class WxActionReceiver(private val factory: WxActionReceiverFactory) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.run {
            if (intent != null && intent.action == "ACTION_RECEIVER_WX_MESSAGE_ACTION") {
                val action = intent.getStringExtra("action")
                val openid = intent.getStringExtra("openid")
                // A missing scene extra defaults to 0, so such intents are ignored.
                if (123 == intent.getIntExtra("scene", 0)) {//微信授权
                    if ("confirm" == action) {
                        XLog.i("获取微信授权成功")//微信授权
                        factory.fragment.requestMsgAppPushMsg(openid)
                    } else if ("cancel" == action) {
                        XLog.i("获取微信授权失败")
                    }
                }
            }
        }
    }
}
