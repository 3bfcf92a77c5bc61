/*
 * Shows a short white text on a translucent dark PopupWindow, placed with the given gravity in the
 * anchor's window, 80 dp from the edge. The popup does not take focus and closes on an outside
 * touch. A delayed task on the anchor closes it after 2000 ms unless it is already gone.
 */
package com.alberix.huilaidian.merchant.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** 在 [anchor] 上以 [gravity] 弹出一条提示文字，点外面或 2 秒后消失 */
fun String.showPop(anchor: View, gravity: Int): PopupWindow {
    val text = TextView(anchor.context).apply {
        text = this@showPop
        setTextColor(Color.WHITE)
        val pad = getDpInt(12)
        setPadding(pad, pad / 2, pad, pad / 2)
    }
    return PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#CC333333")))
        isOutsideTouchable = true
        showAtLocation(anchor, gravity, 0, getDpInt(80))
        anchor.postDelayed({ if (isShowing) dismiss() }, 2000)
    }
}
