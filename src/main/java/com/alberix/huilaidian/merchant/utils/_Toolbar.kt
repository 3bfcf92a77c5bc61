/*
 * Configures a UIKitToolbar through its Config, either directly or through ToolbarBuilder, which
 * writes the title, right text and right listener into that Config. An HDToolbar gets only a back
 * action on its navigation button, which needs an Activity context to act, and HDToolbarConfig
 * sets its navigation icon.
 */
package com.alberix.huilaidian.merchant.utils

import android.app.Activity
import android.view.View
import com.alberix.huilaidian.merchant.common.HDToolbar
import net.welvenia.android.uikit.UIKitToolbar

/* 标题栏的配置，都交给 UIKitToolbar.init */

typealias ToolbarParams = UIKitToolbar.Config

fun UIKitToolbar.init(lightIcons: Boolean = false, block: ToolbarParams.() -> Unit) = this.init(lightIcons, block)

fun UIKitToolbar.setupToolbar(block: ToolbarParams.() -> Unit = {}) = init(block = block)

/** The older screens' toolbar: its navigation button goes back. */
fun HDToolbar.setupToolbar() = setNavigationOnClickListener { (context as? Activity)?.onBackPressed() }

fun UIKitToolbar.configureToolbar(block: ToolbarParams.() -> Unit) = init(block = block)

/**
 * The builder wraps the Config that init passes in, so its setters change the toolbar being set
 * up.
 */
fun UIKitToolbar.buildToolbar(block: ToolbarBuilder.() -> Unit) = init { ToolbarBuilder(this).block() }

class ToolbarBuilder(private val params: ToolbarParams) {
    fun title(text: CharSequence) {
        params.title = text
    }

    fun rightText(text: CharSequence) {
        params.rightActionText = text
    }

    fun onRightClick(listener: (View) -> Unit) {
        params.rightActionListener = listener
    }
}

/** The older market screen's toolbar: configure(toolbar) { navigationIcon(res) }. */
fun configure(toolbar: HDToolbar, block: HDToolbarConfig.() -> Unit) = HDToolbarConfig(toolbar).block()

class HDToolbarConfig(private val toolbar: HDToolbar) {
    fun navigationIcon(resId: Int) = toolbar.setNavigationIcon(resId)
}
