/*
 * Infix click helper, where null removes the listener; onClickOf keeps the two same-named
 * functions' JVM signatures apart.
 */
package com.alberix.huilaidian.merchant.contract

import android.view.View

/** 点击事件；null 去掉点击 */
infix fun View.onClick(listener: ((View) -> Unit)?) {
    setOnClickListener(listener?.let { l -> View.OnClickListener { l(it) } })
}

@JvmName("onClickOf")
fun onClick(view: View, listener: (View) -> Unit) = view.onClick(listener)
