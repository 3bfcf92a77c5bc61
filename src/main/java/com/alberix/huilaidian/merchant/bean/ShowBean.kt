/*
 * Mutable row model that pairs a left title with a right value, with a sort order, a divider flag,
 * an optional right icon and a click callback. showDivider is an alias, so both names read and
 * write the same flag.
 */
package com.alberix.huilaidian.merchant.bean

import android.view.View
import androidx.annotation.DrawableRes

/**
 * 用于显示的类，主要是显示名字和内容
 */
class ShowBean {
     var title: String? = null //left Text
     var value: String? = null //right Text
     var sortId = 0
     var isShowDivider = false

    /** The older screens' name for [isShowDivider]. */
    var showDivider: Boolean
        get() = isShowDivider
        /**
         * JvmName avoids a JVM clash with the setShowDivider setter already generated for
         * isShowDivider.
         */
        @JvmName("putShowDivider") set(value) { isShowDivider = value }

    /**
     * 右侧按钮显示图标资源id
     */
    @DrawableRes
    var rightIcon:Int? = null

    /**
     * 点击事件的函数
     */
     var clickListener: ((View) -> Unit)? = null

    override fun toString(): String {
        return "ShowBean(title=$title, value=$value, sortId=$sortId, isShowDivider=$isShowDivider, clickListener=$clickListener, rightIcon=$rightIcon)"
    }

}
