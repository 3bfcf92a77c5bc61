/*
 * Carries the arguments for a web-view screen through a navigation Bundle. toBundle writes each
 * field under a key equal to its property name, and fromBundle reads those keys back with the same
 * defaults as the constructor. Only url is required: fromBundle throws IllegalArgumentException
 * when it is absent or null. The other fields fall back to null for title and taEvent and to false
 * for both flags.
 */
package com.alberix.huilaidian.merchant.fragments.common

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
    val url: String,
    val title: String? = null,
    val isVoid: Boolean = false,
    val taEvent: String? = null,
    val isService: Boolean = false
) : NavArgs {
    /**
     * A null title or taEvent is still written, so its key exists and fromBundle reads it back as
     * null rather than taking the default path.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        result.putBoolean("isVoid", this.isVoid)
        result.putString("taEvent", this.taEvent)
        result.putBoolean("isService", this.isService)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val __url : String
            // containsKey separates a missing url from one stored as null, so each case raises its
            // own error message.
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url") ?:
                        throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }

            val __title : String?
            __title = if (bundle.containsKey("title")) {
                bundle.getString("title")
            } else {
                null
            }

            val __isVoid : Boolean
            // A missing key yields the constructor default; for example, a bundle holding only url
            // decodes to (url, null, false, null, false).
            __isVoid = if (bundle.containsKey("isVoid")) {
                bundle.getBoolean("isVoid")
            } else {
                false
            }

            val __taEvent : String?
            __taEvent = if (bundle.containsKey("taEvent")) {
                bundle.getString("taEvent")
            } else {
                null
            }

            val __isService : Boolean
            __isService = if (bundle.containsKey("isService")) {
                bundle.getBoolean("isService")
            } else {
                false
            }

            return WebViewFragmentArgs(__url, __title, __isVoid, __taEvent, __isService)
        }
    }
}
