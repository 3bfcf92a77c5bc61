/*
 * Collects the title and right-hand action settings for an HDToolbar in a throwaway config, then
 * applies them in one go. applyTo first makes the navigation button go back, then writes only what
 * was set. An icon and a text may both be added, each with the same action, and the action set
 * last before applying is the one used.
 */
package com.alberix.huilaidian.merchant.utils

import android.view.View
import com.alberix.huilaidian.merchant.common.HDToolbar

/* 老页面（HDToolbar）的标题栏：标题、右侧图标或文字及其点击 */

class OldToolbarConfig {
    private var titleText: CharSequence? = null
    var title: CharSequence?
        get() = titleText
        set(text) = run { titleText = text }
    private var rightIcon = 0
    private var rightText: CharSequence? = null
    private var rightAction: (View) -> Unit = {}

    @JvmName("title") fun setTitle(text: CharSequence) = run { titleText = text }
    @JvmName("titleOf") fun title(text: CharSequence) = setTitle(text)
    fun setRightIcon(iconRes: Int) = run { rightIcon = iconRes }
    fun rightText(text: CharSequence) = run { rightText = text }
    fun setRightAction(action: (View) -> Unit) = run { rightAction = action }
    fun onRightClick(action: (View) -> Unit) = setRightAction(action)

    internal fun applyTo(toolbar: HDToolbar) {
        toolbar.setupToolbar()
        titleText?.let { toolbar.title = it }
        // Zero means no icon was given.
        if (rightIcon != 0) toolbar.setRightActionIcon(rightIcon, action = rightAction)
        rightText?.let { toolbar.setRightActionText(it, action = rightAction) }
    }
}

fun HDToolbar.setupToolbar(block: OldToolbarConfig.() -> Unit) = OldToolbarConfig().apply(block).applyTo(this)

fun HDToolbar.configureToolbar(block: OldToolbarConfig.() -> Unit) = setupToolbar(block)

fun HDToolbar.buildToolbar(block: OldToolbarConfig.() -> Unit) = setupToolbar(block)
