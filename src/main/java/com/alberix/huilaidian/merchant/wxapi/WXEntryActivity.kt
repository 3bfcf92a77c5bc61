/*
 * Receives WeChat's callbacks as an invisible pass-through screen. Every intent goes to the SDK's
 * handleIntent, which calls onReq or onResp. A successful login authorization is broadcast locally
 * with its code under WxShareHelper.EXTRA_CODE. A subscribe-message answer is broadcast to the
 * withdrawal page with its action, openid and scene. The activity then finishes.
 */
package com.alberix.huilaidian.merchant.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alberix.huilaidian.merchant.fragments.login.LoginFragment
import com.alberix.huilaidian.merchant.fragments.subsidies.WithdrawFragment
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信回调页（类名与包名由微信 SDK 约定）：授权登录成功时把授权码广播给 WxShareHelper.requestLogin；订阅消息的结果广播给提现页。
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the newest callback when the activity is reused.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // An intent the SDK does not recognise gets no callback, so the activity closes here
        // instead of staying open.
        if (!WxShareHelper.createWxApi(this).handleIntent(intent, this)) finish()
    }

    /**
     * Requests started from WeChat are not handled; the screen just closes.
     */
    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // Only a successful authorization is broadcast. A cancelled or refused one sends nothing,
        // so the login caller's callback never runs.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                Intent(LoginFragment.ACTION_RECEIVER_WX_TOKEN).putExtra(WxShareHelper.EXTRA_CODE, resp.code)
            )
        }
        // the answer to the withdrawal's subscribe-message request (WithdrawDoubleDialogWxAuthAction) goes to WxActionReceiver
        if (resp is SubscribeMessage.Resp) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(WithdrawFragment.ACTION_RECEIVER_WX_MESSAGE_ACTION)
                .putExtra("action", resp.action).putExtra("openid", resp.openId).putExtra("scene", resp.scene))
        }
        // Runs for every response type, so the screen never stays visible.
        finish()
    }
}
