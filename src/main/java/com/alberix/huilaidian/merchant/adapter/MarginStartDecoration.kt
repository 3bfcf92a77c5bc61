/*
 * A decoration that reserves one pixel below every row and paints a line there, inset from the
 * left by dpStart. getItemOffsets makes the space, and onDraw fills it under each attached child
 * except the one at the adapter's last position.
 */
package com.alberix.huilaidian.merchant.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.utils.getDp

/**
 * 列表分割线：每行下方一条 1px 的线，左侧留出 [dpStart] 的边距，最后一行不画
 *
 * @param dpStart 分割线左边距，单位 dp
 * @param color 分割线颜色
 */
class MarginStartDecoration(
    private val dpStart: Float = 0f,
    color: Int = Color.parseColor("#EEEEEE")
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The pixel is reserved under every child, including the last, which is left blank.
        outRect.set(0, 0, 0, 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + getDp(dpStart)
        val right = (parent.width - parent.paddingRight).toFloat()
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == last) continue
            // The line fills the reserved pixel just below the child's bottom edge.
            val top = child.bottom.toFloat()
            c.drawRect(left, top, right, top + 1, paint)
        }
    }
}
