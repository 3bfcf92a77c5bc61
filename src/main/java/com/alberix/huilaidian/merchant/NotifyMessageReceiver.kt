package com.alberix.huilaidian.merchant

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A receiver for the app's local broadcasts that hands each intent to [onMessage].
 */
class NotifyMessageReceiver(private val onMessage: (Intent) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onMessage(intent)
    }
}
