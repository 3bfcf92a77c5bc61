package com.alberix.huilaidian.merchant.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.merchant.utils.getDp

/**
 * 为整个 RecyclerView 设置上下左右内边距
 *
 * @param dpLeft 左内边距，单位 dp
 * @param dpTop 上内边距，单位 dp
 * @param dpRight 右内边距，单位 dp
 * @param dpBottom 下内边距，单位 dp
 */
class RecyclerViewPaddingDecoration(
    private val dpLeft: Float = 0f,
    private val dpTop: Float = 0f,
    private val dpRight: Float = 0f,
    private val dpBottom: Float = 0f
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Offsets are recomputed per child; left and right apply to every item, top and bottom
        // only to the list's two ends.
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        // 转换为像素值
        val leftPadding = getDp(dpLeft).toInt()
        val topPadding = getDp(dpTop).toInt()
        val rightPadding = getDp(dpRight).toInt()
        val bottomPadding = getDp(dpBottom).toInt()

        when {
            // Position 0 is checked first, so a single-item list gets top padding but no bottom
            // padding.
            position == 0 -> {
                // 第一个 item 设置顶部和左右内边距
                outRect.set(leftPadding, topPadding, rightPadding, 0)
            }
            position == itemCount - 1 -> {
                // 最后一个 item 设置左右和底部内边距
                outRect.set(leftPadding, 0, rightPadding, bottomPadding)
            }
            else -> {
                // 中间 item 只设置左右内边距
                outRect.set(leftPadding, 0, rightPadding, 0)
            }
        }
    }
}
