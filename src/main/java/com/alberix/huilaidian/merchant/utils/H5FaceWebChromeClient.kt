package com.alberix.huilaidian.merchant.utils

import android.app.Activity
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

/**
 * The WebChromeClient of pages that run WeBank's H5 face verification: the page's camera request
 * is granted (the app asks the user for the camera itself).
 */
open class H5FaceWebChromeClient(protected val activity: Activity) : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest) {
        request.grant(request.resources)
    }
}
