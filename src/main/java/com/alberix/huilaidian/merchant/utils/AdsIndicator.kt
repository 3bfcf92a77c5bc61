/*
 * Draws the banner's page indicator as a row of rounded bars, where the current page's bar has its
 * own width and color; onMeasure sizes the view to fit exactly the bars that onDraw lays out.
 */
package com.alberix.huilaidian.merchant.utils

import android.content.Context
import android.graphics.Canvas
import com.youth.banner.indicator.BaseIndicator

class AdsIndicator(context: Context) :
    BaseIndicator(context) {

    /**
     * 初始化宽高
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //1.计算indicator的总宽度
        val count=config.indicatorSize
        // With one page or none the base size stands, and onDraw also skips drawing.
        if (count<=1)return

        // E.g. 4 pages, space 6, normal 10, selected 20: 3*6 + 3*10 + 20 = 68 pixels wide.
        var indicatorTotalWidth=(count-1) * config.indicatorSpace
        indicatorTotalWidth += (count-1) * config.normalWidth
        indicatorTotalWidth += config.selectedWidth


        setMeasuredDimension(indicatorTotalWidth, config.height)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count=config.indicatorSize
        if (count<=1)return
        var left=0f
        //绘制小圆点
        for (i in  0 until count){
            val radius=config.radius
            val right=if (config.currentPosition==i){
                mPaint.color=config.selectedColor
                left+config.selectedWidth
            }else{
                mPaint.color=config.normalColor
                left+config.normalWidth
            }
            canvas.drawRoundRect(
                left,
                0f,
                right,
                config.height.toFloat(),
                radius.toFloat(),
                radius.toFloat(),
                mPaint
            )
            // Advances by the bar just drawn plus the gap, keeping the drawing in step with the
            // width from onMeasure.
            left += config.indicatorSpace+
                    if (config.currentPosition == i) config.selectedWidth else config.normalWidth
        }
    }
}
