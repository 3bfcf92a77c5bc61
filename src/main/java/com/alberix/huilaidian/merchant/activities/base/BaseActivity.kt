/*
 * Makes subclasses a coroutine scope bound to their lifetime: launches run in a MainScope on the
 * main thread, and onDestroy cancels that scope so unfinished coroutines stop with the activity.
 */
package com.alberix.huilaidian.merchant.activities.base

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class BaseActivity: com.alberix.huilaidian.merchant.contract.BaseActivity(), CoroutineScope{
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext get() = coroutineScope.coroutineContext

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }
}
