/*
 * Holds the seven optional string arguments of the mini-app screen and converts them to and from a
 * Bundle. toBundle writes each field under a key equal to its name, and fromBundle reads the same
 * keys back, so renaming a key on one side alone silently loses that value on the round trip. Only
 * hashType and path have non-null defaults.
 */
package com.alberix.huilaidian.merchant.fragments.uniapp

import android.os.Bundle
import androidx.navigation.NavArgs

data class UniFragmentArgs(
        val appId: String? = null,
        val version: String? = null,
        val appName: String? = null,
        val wgtDownloadUrlBase64: String? = null,
        val imageUrl: String? = null,
        val hashType: String? = "base64",
        val path: String? = "pages/index/index",
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("appId", this.appId)
        result.putString("version", this.version)
        result.putString("appName", this.appName)
        result.putString("wgtDownloadUrlBase64", this.wgtDownloadUrlBase64)
        result.putString("imageUrl", this.imageUrl)
        result.putString("hashType", this.hashType)
        result.putString("path", this.path)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UniFragmentArgs {
            // The class loader is set before any read, so the bundle unpacks with this class's
            // loader.
            bundle.classLoader = UniFragmentArgs::class.java.classLoader
            return UniFragmentArgs(
                    appId = if (bundle.containsKey("appId")) {
                        bundle.getString("appId")
                    } else {
                        null
                    },
                    version = if (bundle.containsKey("version")) {
                        bundle.getString("version")
                    } else {
                        null
                    },
                    appName = if (bundle.containsKey("appName")) {
                        bundle.getString("appName")
                    } else {
                        null
                    },
                    wgtDownloadUrlBase64 = if (bundle.containsKey("wgtDownloadUrlBase64")) {
                        bundle.getString("wgtDownloadUrlBase64")
                    } else {
                        null
                    },
                    imageUrl = if (bundle.containsKey("imageUrl")) {
                        bundle.getString("imageUrl")
                    } else {
                        null
                    },
                    hashType = if (bundle.containsKey("hashType")) {
                        bundle.getString("hashType")
                    } else {
                        "base64"
                    },
                    path = if (bundle.containsKey("path")) {
                        bundle.getString("path")
                    } else {
                        "pages/index/index"
                    }
            )
        }
    }
}
