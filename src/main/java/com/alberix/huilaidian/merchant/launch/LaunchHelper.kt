package com.alberix.huilaidian.merchant.launch

import android.content.Context
import android.webkit.CookieManager

/**
 * Readies the app for opening a partner's H5 page in its own screen (AliClueWebActivity): the page
 * keeps its session in cookies, so WebView cookies must be accepted.
 */
object LaunchHelper {
    fun prepare(context: Context) {
        CookieManager.getInstance().setAcceptCookie(true)
    }
}
