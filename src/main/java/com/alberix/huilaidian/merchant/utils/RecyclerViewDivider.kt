/*
 * Draws a horizontal line under every visible RecyclerView child except the last, inside space
 * reserved below each item. A background strip spans the padded width, while the line itself is
 * inset by paddingStart and paddingEnd. The line is the divider drawable, or a ColorDrawable of
 * color, and its height comes from height or the drawable's intrinsic height.
 */
package com.alberix.huilaidian.merchant.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min
import kotlin.math.roundToInt

class RecyclerViewDivider : RecyclerView.ItemDecoration() {
    /**
     * 添加分割线的 Drawable。如果不设置，默认使用 setColor 方法所使用的颜色,背景色
     */
    var divider: Drawable? = null

    /**
     * 添加分割线的高度。如果不设置，则使用 Drawable 的 intrinsic height.
     *
     * 如果设置了，即使 divider 是一个 ColorDrawable ，那么也会按照这里的高度来画
     */
    var height: Int? = null

    /**
     * 分割线的颜色.分割线
     */
    var color: Int? = null

    /**
     * 分割线的背景颜色
     */
    var bgColor: Int? = 0

    /**
     * 最开始的 offset。
     */
    var paddingStart: Int = 0
    var paddingEnd: Int = 0

    private val mBounds = Rect()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        // There is nothing to draw without a drawable or a colour.
        if (divider == null && color == null) {
            return
        }

        // A colour alone has no intrinsic height, so it needs an explicit non-zero height.
        if (divider == null && (height ?: 0) == 0) {
            return
        }

        c.save()

        // 获取分割线 drawable 可绘制部分的左右边
        val left: Int
        var lbgFloor = 0
        val right: Int
        var rbgFloor = 0

        // 获取系统的 clipToPadding 属性
        if (parent.clipToPadding) {
            // With parent paddingStart 16 and paddingStart 20, the background starts at 16 and the
            // line at 36.
            left = parent.paddingStart + paddingStart
            lbgFloor = parent.paddingStart
            right = parent.width - parent.paddingEnd - paddingEnd
            rbgFloor = parent.width - parent.paddingEnd
        } else {
            // Without padding clipping the background starts at 0, the default of lbgFloor, and
            // runs to the full width.
            left = paddingStart
            right = parent.width - paddingEnd
            rbgFloor = parent.width
        }

        // 获取 decorator 绘制的数量，最后一项不绘制
        val max = parent.childCount
        // This equals childCount minus one; with no children it is -1 and the loop is skipped.
        val count = min(max, max - 1)

        for (i in 0 until count) {

            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)

            // Adding translationY keeps the line attached to items while they animate.
            val bottom = mBounds.bottom + child.translationY.roundToInt()
            val dr = divider ?: ColorDrawable(color ?: 0)
            // bgColor defaults to 0, a transparent ColorDrawable, so no background shows unless it
            // is set.
            val bg = divider ?: ColorDrawable(bgColor ?: 0)
            // The line fills the bottom offset that getItemOffsets reserves and ends at the
            // decorated bottom.
            val top = bottom - dividerHeight

            bg.setBounds(lbgFloor, top, rbgFloor, bottom)
            dr.setBounds(left, top, right, bottom)
            bg.draw(c)
            dr.draw(c)
        }
        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Reserves dividerHeight below every item, the last one included, even though the last
        // gets no line drawn.
        outRect.set(0, 0, 0, dividerHeight)
    }

    /**
     * 获取分割线的高度。
     *
     * @return 分割线的高度
     */
    private val dividerHeight: Int
        get() {
                return height ?: divider?.intrinsicHeight ?: 0
        }
}
