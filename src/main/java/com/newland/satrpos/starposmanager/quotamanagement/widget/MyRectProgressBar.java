/*
 * Draws a vertical bar that fills from the bottom up. onSizeChanged computes a background
 * rectangle 38dp wide, centered horizontally and as tall as the view, or the full width when the
 * view is narrower. On each draw, onDraw paints that rectangle, then a progress rectangle built
 * from it that covers the bottom fraction given by progress.
 */
package com.newland.satrpos.starposmanager.quotamanagement.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.utils.DensityUtils;

// 自下而上填充的矩形进度条
public class MyRectProgressBar extends View {
    /**
     * Bar width in pixels, converted once from 38dp.
     */
    private int barWidth = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int backgroundColor = 0;
    private int progressColor = 0;
    private RectF backRect = new RectF(); //背景矩形
    private RectF progressRect = new RectF(); //进度矩形
    /**
     * A fraction from 0 to 1 of the bar height, filled from the bottom.
     */
    private float progress = 0; //进度
    private Paint paint;

    public MyRectProgressBar(Context context) {
        this(context, null);
    }

    public MyRectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barWidth = DensityUtils.dp2px(38.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.quotaRectProgressBar);
            // Missing attributes fall back to white; without any attributes both colors stay 0,
            // which is fully transparent.
            backgroundColor = ta.getColor(0,
                    getResources().getColor(R.color.white));
            progressColor = ta.getColor(1,
                    getResources().getColor(R.color.white));
            ta.recycle();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        //准备画背景
        super.onDraw(canvas);
        // The background is drawn first so the progress rectangle paints over it.
        paint.setColor(backgroundColor);
        canvas.drawRect(backRect, paint);

        //开始准备绘制进度的位置信息
        paint.setColor(progressColor);
        //设置进度位置
        progressRect.top = backRect.top + (backRect.bottom - backRect.top) * (1 - progress);
        // The top just set sits at the given fraction from the bottom. Example: a bar from 0 to
        // 200 with progress 0.25 gives top 150, so the bottom quarter is filled.
        progressRect.left = backRect.left;
        progressRect.right = backRect.right;
        progressRect.bottom = backRect.bottom;
        //准备画进度条
        canvas.drawRect(progressRect, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        //计算矩形的位置
        if (barWidth > w) {
            backRect.left = 0;
            backRect.top = 0;
            backRect.right = w;
        } else {
            // Integer division centers the bar. Example: width 200 and barWidth 114 give left 43
            // and right 157.
            backRect.left = (w - barWidth) / 2;
            backRect.top = 0;
            backRect.right = (w + barWidth) / 2;
        }
        backRect.bottom = h;
    }
}
