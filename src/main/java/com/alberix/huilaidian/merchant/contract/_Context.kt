/*
 * Extensions that launch an Activity from a KClass or Class through an Intent, which the caller
 * configures with an init lambda. They also convert dp to pixels. The Context variant of
 * startActivity with a KClass delegates to the Class variant.
 */
package com.alberix.huilaidian.merchant.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

fun <T : Activity> Fragment.startActivityForResult(
    kClass: KClass<T>,
    requestCode: Int,
    init: (Intent) -> Unit = {}
) {
    startActivityForResult(context.let { Intent(it, kClass.java).apply(init) }, requestCode)
}

fun <T : Activity> Fragment.startActivity(kClass: KClass<T>, init: (Intent) -> Unit = {}) {
    startActivity(context.let { Intent(it, kClass.java).apply(init) })
}

fun <T : Activity> Context.startActivity(clazz: Class<T>, init: (Intent) -> Unit = {}) {
    startActivity(Intent(this, clazz).apply(init))
}

fun <T : Activity> Context.startActivity(kClass: KClass<T>, init: (Intent) -> Unit = {}) {
    startActivity(kClass.java, init)
}


/**
 * dp to px
 * @param value dp value
 */
fun Context?.dp(value: Float): Float {
    // A null context yields 0f instead of throwing. With a display density of 2, dp(8f) returns
    // 16f.
    return if (this == null) 0f else TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        resources.displayMetrics
    )
}

fun Context?.dpInt(value: Int): Int {
    // The result is truncated, not rounded: at density 1.5, dpInt(3) gives 4.5, which becomes 4.
    return dp(value.toFloat()).toInt()
}

fun Fragment?.dp(value: Float): Float {
    // A null fragment gives a null context and so returns 0f, while requireContext throws if the
    // fragment has no context.
    return this?.requireContext().dp(value)
}
