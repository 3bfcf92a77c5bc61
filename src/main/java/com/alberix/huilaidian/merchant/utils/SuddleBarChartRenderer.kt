/*
 * Replaces MPAndroidChart's bar drawing with rounded, optionally gradient bars and a rounded
 * highlight. drawDataSet first paints optional full-height shadow columns. It then fills the
 * inherited bar buffer for the data set, converts it to pixels, and draws each visible bar as a
 * path with rounded top corners, adding an optional border. drawHighlighted uses the base class
 * helpers to build mBarRect for each highlight and paints it as a rounded rectangle. Both methods
 * share the inherited paints, so a color or shader set for one bar stays on the paint until it is
 * overwritten.
 */
package com.alberix.huilaidian.merchant.utils

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 自定义柱状图的样式，圆角，渐变色,自定义选中效果
 */
class SuddleBarChartRenderer(
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Reused for every shadow column instead of allocating one per bar; only left and right come
     * from the data.
     */
    val mBarShadowRectBuffer = RectF()

    /**
     * 修改柱状图的样式
     */
    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {

        val trans =
            mChart.getTransformer(dataSet.axisDependency)

        mBarBorderPaint.color = dataSet.barBorderColor
        mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(dataSet.barBorderWidth)

        // The border paint is configured either way, but it is stroked only when the width is
        // positive.
        val drawBorder = dataSet.barBorderWidth > 0f

        // 初始化渲染器
        val phaseY = mAnimator.phaseY
        val phaseX = mAnimator.phaseX

        // 没有值的显示阴影
        if (mChart.isDrawBarShadowEnabled()) {
            mShadowPaint.color = dataSet.barShadowColor

            val barData = mChart.barData

            val barWidth = barData.barWidth

            val barWidthHalf = barWidth / 2.0f
            var x: Float

            val i = 0
            // The animation phase limits how many shadows are drawn: with 5 entries and phaseY
            // 0.5, ceil(2.5) gives 3 columns.
            val count =
                Math.min(Math.ceil((dataSet.entryCount.toFloat() * phaseY).toDouble()).toInt(), dataSet.entryCount)

            for (j in i until count) {

                val e = dataSet.getEntryForIndex(j)

                x = e.x

                mBarShadowRectBuffer.left = x - barWidthHalf
                mBarShadowRectBuffer.right = x + barWidthHalf

                // Only left and right are meaningful here; top and bottom are overwritten
                // afterwards so the shadow spans the whole content height.
                trans.rectValueToPixel(mBarShadowRectBuffer)

                // Entries are walked in ascending x, so bars left of the viewport are skipped and
                // the loop stops at the first bar past the right edge.
                if (!mViewPortHandler.isInBoundsLeft(mBarShadowRectBuffer.right))
                    continue

                if (!mViewPortHandler.isInBoundsRight(mBarShadowRectBuffer.left))
                    break

                mBarShadowRectBuffer.top = mViewPortHandler.contentTop()
                mBarShadowRectBuffer.bottom = mViewPortHandler.contentBottom()

                c.drawRect(mBarShadowRectBuffer, mShadowPaint)
            }
        }

        // 初始化缓冲区
        val buffer = mBarBuffers[index]
        buffer.setPhases(phaseY, phaseX)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        // The buffer is filled with four floats per entry (left, top, right, bottom), scaled by
        // the animation phases.
        buffer.feed(dataSet)

        trans.pointValuesToPixel(buffer.buffer)

        val isSingleColor = dataSet.colors.size == 1
        if (isSingleColor) {
            mRenderPaint.color = dataSet.color
        }

        // Each step of 4 covers one bar, so j / 4 is the entry index used to look up its color and
        // gradient.
        for (j in 0 until buffer.size() step 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                continue

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                break

            if (!isSingleColor) {
                mRenderPaint.color = dataSet.getColor(j / 4)
            }

// 渐变色
            if (dataSet.gradientColor != null) {
                val gradientColor = dataSet.gradientColor

                // The gradient runs vertically from the bar's bottom (j + 3) to its top (j + 1),
                // with startColor at the bottom; MIRROR only affects pixels outside that span.
                mRenderPaint.shader = LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    gradientColor.startColor,
                    gradientColor.endColor,
                    Shader.TileMode.MIRROR
                )
            }

            // If both gradientColor and gradientColors are non-null, this shader is set last and wins.
            if (dataSet.gradientColors != null) {

                mRenderPaint.shader = LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    dataSet.getGradientColor(j / 4).startColor, dataSet.getGradientColor(j / 4).endColor, Shader.TileMode.MIRROR
                )
            }

            // A new RectF and Path are allocated for every visible bar on every draw.
            val rect = RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3])
            val path = Path()

            // The array holds x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. The top corners get 14 px. Bottom-right has a zero y-radius and
            // bottom-left is zero, so the bottom edge stays square.
            var roundRectLeft =
                floatArrayOf(14f, 14f, 14f, 14f, 14f, 0f, 0f, 0f);
            path.addRoundRect(rect, roundRectLeft, Path.Direction.CCW)

            c.drawPath(path, mRenderPaint)

            // The border follows the same rounded path, so it matches the fill's corners.
            if (drawBorder) {
                c.drawPath(path, mBarBorderPaint)
            }
        }
    }

    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        val barData = mChart.barData

        for (high in indices) {
            // Highlights are skipped when their data set is missing, highlighting is off for that
            // set, or the entry lies outside the visible x range.
            val set = barData.getDataSetByIndex(high.dataSetIndex) ?: continue

            if (!set.isHighlightEnabled)
                continue

            val e = set.getEntryForXValue(high.x, high.y)

            if (!isInBoundsX(e, set))
                continue

            val trans = mChart
                .getTransformer(set.axisDependency)

            mHighlightPaint.color = set.highLightColor
            mHighlightPaint.alpha = set.highLightAlpha

            // stackIndex also indexes e.ranges below, so the stacked branch requires it to be non-negative.
            val isStack = high.stackIndex >= 0 && e.isStacked

            if (isStack) {

                if (mChart.isHighlightFullBarEnabled()) {

                    // negativeSum is a magnitude, so negating it gives the lower edge: a stack of
                    // 3, -2 and 4 highlights from 7 down to -2.
                    val y1 = e.positiveSum
                    val y2 = -e.negativeSum

                    prepareBarHighlight(e.x, y1, y2, barData.barWidth / 2f, trans)
                } else {

                    // Without full-bar highlighting, only the touched segment's from/to range is
                    // highlighted.
                    val range = e.ranges[high.stackIndex]

                    prepareBarHighlight(e.x, range.from, range.to, barData.barWidth / 2f, trans)
                }
            } else {
                // A plain bar is highlighted from its value down to zero.
                prepareBarHighlight(e.x, e.y, 0f, barData.barWidth / 2f, trans)
            }

            // Records the highlight's drawing position from mBarRect, which prepareBarHighlight
            // has just filled in pixel coordinates.
            setHighlightDrawPos(high, mBarRect)

            // Uses 25 px corner radii on all four corners, unlike the bars' 14 px rounded tops.
            c.drawRoundRect(mBarRect,25f,25f,mHighlightPaint)
        }
    }
}
