/*
 * Sets the look of a window's status bar through window flags and system UI visibility bits.
 * transparencyBar lays the content under a transparent bar, and viewPaddingInsetTop then pads a
 * view by the bar's height so it is not covered. The light and dark modes only switch the
 * light-status-bar bit and keep all other bits.
 */
package com.alberix.huilaidian.merchant.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat

/** 沉浸式状态栏 */
@Suppress("DEPRECATION")
object StatusBarUtil {
    /** 内容延伸到状态栏下，状态栏透明 */
    fun transparencyBar(window: Window) {
        // statusBarColor takes effect only without translucent status and with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // OR keeps any visibility bits that are already set.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** 浅色状态栏：深色文字和图标 */
    fun statusBarLightMode(window: Window) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** 深色状态栏：浅色文字和图标 */
    fun statusBarDarkMode(window: Window) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /** 给延伸到状态栏下的内容留出状态栏的高度 */
    fun viewPaddingInsetTop(view: View) {
        // The top padding is replaced rather than added, so repeated insets do not stack; the
        // insets are returned so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
            insets
        }
        // Asks for a new insets pass so the listener runs even if insets were already dispatched.
        ViewCompat.requestApplyInsets(view)
    }
}
