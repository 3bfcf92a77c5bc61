/*
 * Creates a new WxActionReceiver on each call, and each one is bound to this factory's withdraw
 * fragment.
 */
package com.alberix.huilaidian.merchant.fragments.subsidies

/**
 * 获取微信广播接收者实例工厂类，用于微信订阅消息授权回调
 */
class WxActionReceiverFactory(val fragment: WithdrawFragment) : () -> WxActionReceiver {
    override fun invoke(): WxActionReceiver {
        return WxActionReceiver(this)
    }
}
