/*
 * A canvas-drawn progress view whose onDraw recomputes the bar size and then calls the
 * drawProgress and drawLabel hooks. Those hooks do nothing here and are meant to be overridden.
 * Progress, track colour and text colour come from the BaseProgressBar styled attributes or from
 * the setters, and only setProgress asks for a redraw.
 */
package com.newland.satrpos.starposmanager.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.utils.DensityUtils;

/**
 * Progress bar base on Canvas
 */

public class BaseProgressBar extends View {
    protected Paint paint;
    protected int trackColor;
    protected float barWidth;
    protected float barHeight;
    protected int progress;
    protected int textColor;

    public BaseProgressBar(Context c) {
        super(c);
        resetPaint();
    }

    public BaseProgressBar(Context c, AttributeSet attrs) {
        super(c, attrs);
        loadAttributes(c, attrs);
        resetPaint();
    }

    public BaseProgressBar(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        loadAttributes(c, attrs);
        resetPaint();
    }

    private void loadAttributes(Context c, AttributeSet attrs) {
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.BaseProgressBar);
        progress = a.getInteger(R.styleable.BaseProgressBar_progress, 0);
        trackColor = a.getColor(R.styleable.BaseProgressBar_backgroundColor, 0xfff4f4f4);
        textColor = a.getColor(R.styleable.BaseProgressBar_textColor, 0xffffffff);
        // Calls invalidate through setProgress, so a view inflated with a progress attribute draws
        // it.
        setProgress(progress);
        a.recycle();
    }

    protected void resetPaint() {
        // One Paint is reused for every drawing step. Reset clears the colour, shader and text
        // size left by earlier steps, so each step must set what it needs after calling this.
        if (paint == null) paint = new Paint();
        else paint.reset();
        paint.setAntiAlias(true);
    }

    public void drawProgress(Canvas c) {
    }

    public void drawLabel(Canvas c) {
    }

    protected void getDimension() {
        // Subclasses start the track at 40dp, so barWidth is the track's right edge, 40dp in from
        // the view's right, not a length.
        barWidth = getWidth() - DensityUtils.dpToPx(40.0f);
        barHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getDimension();
        // Restoring to this count undoes any save, clip or transform the hooks leave behind.
        int s = canvas.save();
        drawProgress(canvas);
        drawLabel(canvas);
        canvas.restoreToCount(s);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides View's method, so the colour goes to the track paint and the view's own
        // background is left alone; no redraw is requested.
        this.trackColor = color;
    }

    public void setProgress(int p) {
        this.progress = p;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
