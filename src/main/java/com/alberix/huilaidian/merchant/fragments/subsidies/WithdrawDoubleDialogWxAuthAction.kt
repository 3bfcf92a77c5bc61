/*
 * When invoked as a no-argument function, it sends a WeChat subscribe-message request built from
 * the dialog's context, then dismisses the dialog.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 点击提现对话框后，发起微信订阅消息授权
 */
internal class WithdrawDoubleDialogWxAuthAction(
    private val fragment: WithdrawDoubleDialogFragment
) : () -> Unit {
    override fun invoke() {
        val api = WXAPIFactory.createWXAPI(fragment.requireContext(), "WX_APP_ID_PLACEHOLDER")
        val req = SubscribeMessage.Req().apply {
            // Scene 123 is the value WxActionReceiver checks before it handles the reply.
            scene = 123
            templateID = "WX_TEMPLATE_ID_PLACEHOLDER"
        }
        api.sendReq(req)
        //发起授权后，关闭对话框
        fragment.dismiss()
    }
}
