package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.webkit.WebView

/**
 * WeBank H5 face verification's WebView set-up: its H5 page runs the liveness check inside the
 * WebView, so JavaScript, DOM storage and media without a user gesture are on, and the user agent
 * carries the SDK's mark.
 */
class WBH5FaceVerifySDK private constructor() {

    fun setWebViewSettings(webView: WebView, context: Context) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            userAgentString = "$userAgentString;kyc/h5face;kyc/2.0"
        }
    }

    companion object {
        private val instance = WBH5FaceVerifySDK()

        @JvmStatic
        fun getInstance(): WBH5FaceVerifySDK = instance
    }
}
