package com.alberix.huilaidian.merchant.utils

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.github.mikephil.charting.d.d
import com.github.mikephil.charting.h.b
import com.github.mikephil.charting.i.i
import com.github.mikephil.charting.i.j

/**
 * 自定义柱状图的样式，圆角，渐变色,自定义选中效果
 */
class SuddleBarChartRenderer(
    chart: com.github.mikephil.charting.e.a.a,
    animator: com.github.mikephil.charting.a.a,
    viewPortHandler: j
) : b(chart, animator, viewPortHandler) {

    val mBarShadowRectBuffer = RectF()

    /**
     * 修改柱状图的样式
     */
    override fun drawDataSet(c: Canvas, dataSet: com.github.mikephil.charting.e.b.a, index: Int) {

        val trans =
            mChart.getTransformer(dataSet.B())

        mBarBorderPaint.color = dataSet.e()
        mBarBorderPaint.strokeWidth = i.a(dataSet.d())

        val drawBorder = dataSet.d() > 0f

        // 初始化渲染器
        val phaseY = mAnimator.b()
        val phaseX = mAnimator.a()

        // 没有值的显示阴影
        if (mChart.isDrawBarShadowEnabled()) {
            mShadowPaint.color = dataSet.c()

            val barData = mChart.barData

            val barWidth = barData.a()

            val barWidthHalf = barWidth / 2.0f
            var x: Float

            val i = 0
            // Shadows grow with the Y animation phase. For example, 7 entries at phaseY 0.5 gives
            // ceil(3.5) = 4 shadows. min() keeps the count at or below the entry count.
            val count =
                Math.min(Math.ceil((dataSet.D().toFloat() * phaseY).toDouble()).toInt(), dataSet.D())

            for (j in i until count) {

                val e = dataSet.e(j)

                x = e.i()

                mBarShadowRectBuffer.left = x - barWidthHalf
                mBarShadowRectBuffer.right = x + barWidthHalf

                trans.a(mBarShadowRectBuffer)

                if (!mViewPortHandler.g(mBarShadowRectBuffer.right))
                    continue

                if (!mViewPortHandler.h(mBarShadowRectBuffer.left))
                    break

                mBarShadowRectBuffer.top = mViewPortHandler.f()
                mBarShadowRectBuffer.bottom = mViewPortHandler.i()

                c.drawRect(mBarShadowRectBuffer, mShadowPaint)
            }
        }

        // 初始化缓冲区
        val buffer = mBarBuffers[index]
        buffer.a(phaseY, phaseX)
        buffer.a(index)
        buffer.a(mChart.isInverted(dataSet.B()))
        buffer.a(mChart.barData.a())
        buffer.a(dataSet)

        trans.a(buffer.b)

        // With a single color the paint is set once. Otherwise each bar takes the color at index j
        // / 4.
        val isSingleColor = dataSet.i().size == 1
        if (isSingleColor) {
            mRenderPaint.color = dataSet.j()
        }

        // Each bar takes four consecutive floats, read as left, top, right and bottom when
        // building the RectF below.
        for (j in 0 until buffer.b() step 4) {
            if (!mViewPortHandler.g(buffer.b[j + 2]))
                continue

            // The loop ends at the first bar that fails this check, so no later bar is drawn. A
            // bar failing the check above is only skipped.
            if (!mViewPortHandler.h(buffer.b[j]))
                break

            if (!isSingleColor) {
                mRenderPaint.color = dataSet.a(j / 4)
            }

// 渐变色
            if (dataSet.k() != null) {
                val gradientColor = dataSet.k()

                // The gradient runs vertically from the bar's bottom to its top at a fixed x. Its
                // span equals the bar height, so MIRROR tiling never shows inside the bar.
                mRenderPaint.shader = LinearGradient(
                    buffer.b[j],
                    buffer.b[j + 3],
                    buffer.b[j],
                    buffer.b[j + 1],
                    gradientColor.a(),
                    gradientColor.b(),
                    Shader.TileMode.MIRROR
                )
            }

            // If both k() and l() are non-null, this shader is set last and wins.
            if (dataSet.l() != null) {

                mRenderPaint.shader = LinearGradient(
                    buffer.b[j],
                    buffer.b[j + 3],
                    buffer.b[j],
                    buffer.b[j + 1],
                    dataSet.b(j / 4).a(), dataSet.b(j / 4).b(), Shader.TileMode.MIRROR
                )
            }

            val rect = RectF(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3])
            val path = Path()

            // The radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left.
            // The bottom-right y and bottom-left values are 0, so only the top corners are
            // rounded. The values are raw pixels, not dp.
            var roundRectLeft =
                floatArrayOf(14f, 14f, 14f, 14f, 14f, 0f, 0f, 0f);
            path.addRoundRect(rect, roundRectLeft, Path.Direction.CCW)

            c.drawPath(path, mRenderPaint)

            // The border is stroked over the filled path only when the border width is above 0.
            if (drawBorder) {
                c.drawPath(path, mBarBorderPaint)
            }
        }
    }

    override fun drawHighlighted(c: Canvas, indices: Array<d>) {
        val barData = mChart.barData

        for (high in indices) {
            val set = barData.a(high.f()) ?: continue

            if (!set.o())
                continue

            val e = set.b(high.a(), high.b())

            if (!isInBoundsX(e, set))
                continue

            val trans = mChart
                .getTransformer(set.B())

            mHighlightPaint.color = set.h()
            mHighlightPaint.alpha = set.f()

            // g() also indexes e.c() below, so the stacked branch requires it to be non-negative.
            val isStack = high.g() >= 0 && e.d()

            if (isStack) {

                if (mChart.isHighlightFullBarEnabled()) {

                    val y1 = e.e()
                    val y2 = -e.f()

                    prepareBarHighlight(e.i(), y1, y2, barData.a() / 2f, trans)
                } else {

                    val range = e.c()[high.g()]

                    prepareBarHighlight(e.i(), range.a, range.b, barData.a() / 2f, trans)
                }
            } else {
                prepareBarHighlight(e.i(), e.b(), 0f, barData.a() / 2f, trans)
            }

            setHighlightDrawPos(high, mBarRect)
            val path = Path()

            // The highlight uses 25px radii on all four corners of mBarRect as left by
            // prepareBarHighlight, unlike the top-only rounding of the bars.
            c.drawRoundRect(mBarRect,25f,25f,mHighlightPaint)
        }
    }
}
