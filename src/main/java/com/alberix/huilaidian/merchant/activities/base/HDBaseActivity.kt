/*
 * Base activity that styles the status bar during creation: onCreate makes the bar transparent
 * with light-mode icons, then calls the overridable applyStatusBarStyle, which pads the content
 * frame below the bar and picks the bar colour by API level.
 */
package com.alberix.huilaidian.merchant.activities.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.view.ViewCompat

import com.alberix.huilaidian.merchant.utils.StatusBarUtil

@Suppress("DEPRECATION")
abstract class HDBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.transparencyBar(window)
        StatusBarUtil.statusBarLightMode(window)
        applyStatusBarStyle()
    }

    protected open fun applyStatusBarStyle() {
        // 1) 布局层：把 WindowInsets 应用于状态栏高度，避免内容顶到状态栏下面
        val content = findViewById<View>(android.R.id.content)
        // Only the top padding is replaced by the inset, and the insets are returned unconsumed so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
            v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
            insets
        }
        // Asks for a fresh inset pass so the listener runs even if insets were dispatched before
        // it was attached.
        ViewCompat.requestApplyInsets(content)

        // 2) 窗口层：Android 5.0 及以下使用半透明黑色，其余使用主题的 colorPrimary
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#4D000000"))
        } else {
            val typedArray = obtainStyledAttributes(intArrayOf(android.R.attr.colorPrimary))
            // Falls back to white when the theme defines no colorPrimary; the TypedArray is
            // recycled right after this single read.
            val color = typedArray.getColor(0, Color.WHITE)
            typedArray.recycle()
            StatusBarUtil.setStatusBarColor(this, color)
        }
    }
}
