/*
 * Draws a rounded track along the bottom third of the view, a gradient fill up to the current
 * progress, a two-tone knob at the fill's end, a scaled bitmap marker from the top edge and a
 * percentage label. getDimension runs at the start of each draw and sets barThickness, progressX
 * and textSize, which drawProgress, drawArrow and drawLabel then read. All drawing shares the base
 * Paint, so each step resets it or sets the colour and shader it needs first. Colours come from
 * the MyProgressBar styled attributes or the setters.
 */
package com.newland.satrpos.starposmanager.widget.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.utils.DensityUtils;

/**
 * Custom progress bar
 */

public class MyProgressBar extends BaseProgressBar {
    private float barThickness;

    protected int startFillColor;
    protected int endFillColor;

    private int arrowPointColor;
    private int arrowInnerPointColor;
    private int arrowBackgroundPointColor;

    /**
     * X pixel where the fill ends: 40dp at 0% and barWidth at 100%.
     */
    protected float progressX;

    private float textSize;

    public MyProgressBar(Context c) {
        super(c);
    }

    public MyProgressBar(Context c, AttributeSet attrs) {
        super(c, attrs);
        // Runs after the base constructor has read its own attributes and created the paint; the
        // base loadAttributes is private, so both run.
        loadAttributes(c, attrs);
    }

    public MyProgressBar(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        loadAttributes(c, attrs);
    }

    private void loadAttributes(Context c, AttributeSet attrs) {
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.MyProgressBar);
        startFillColor = a.getColor(R.styleable.MyProgressBar_startFillColor, 0xffff0000);
        endFillColor = a.getColor(R.styleable.MyProgressBar_endFillColor, 0xffff0000);
        arrowPointColor = a.getColor(R.styleable.MyProgressBar_arrowPointColor, 0xff0e5dc1);
        arrowInnerPointColor = a.getColor(R.styleable.MyProgressBar_arrowInnerPointColor, 0xff5397f6);
        arrowBackgroundPointColor = a.getColor(R.styleable.MyProgressBar_arrowBackgroundPointColor, 0xffffffff);
        a.recycle();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void drawArrow(Canvas c) {
        Bitmap b = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.tankuang_jindutiao_baifenbi);
        int bw = b.getWidth(), bh = b.getHeight();
        // The factor maps the bitmap width to the scaled 40dp width and is applied to both axes,
        // keeping the aspect ratio.
        float scaleHeight = DensityUtils.dpToPxScaled(40.0f, true) / bw;
        Matrix m = new Matrix();
        m.postScale(scaleHeight, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(b, 0, 0, bw, bh, m, true);
        resetPaint();
        // The left edge sits half a thickness before progressX, in line with the knob centre;
        // below 40dp plus half a thickness it is pinned at 40dp, the track start.
        c.drawBitmap(bitmap, progressX >= DensityUtils.dpToPx(40.0f) + barThickness / 2 ? progressX - barThickness / 2 : DensityUtils.dpToPx(40.0f), 0, paint);
    }

    protected Shader createGradient(float width) {
        float[] pos = new float[]{0, 1};
        int[] colors = new int[]{startFillColor, endFillColor};
        // The gradient spans from the view's left edge, not the track start, to the fill end, so
        // the filled part shows only the colours from 40dp onward.
        return new LinearGradient(0, 0, width, 0, colors, pos,
                Shader.TileMode.MIRROR);
    }

    @Override
    public void drawProgress(Canvas c) {
        // Three cases compared against half the thickness minus 2dp: below it only the empty track
        // is drawn, above it the fill is drawn too, and exactly equal the fill is drawn without
        // the track.
        if (progressX < barThickness / 2 - DensityUtils.dpToPx(2.0f)) {
            //progress point under half the bar thickness
            paint.setColor(trackColor);
            c.drawRoundRect(new RectF(DensityUtils.dpToPx(40.0f), barHeight - barThickness, barWidth, barHeight),
                    barThickness / 2, barThickness / 2, paint);
            paint.setColor(arrowBackgroundPointColor);
            // Dot at the track's right end, the same radius as the knob's inner dot.
            c.drawCircle(barWidth - barThickness / 2, barHeight - barThickness / 2, (barThickness / 2 - DensityUtils.dpToPx(5.5f)), paint);
            drawArrow(c);
            return;
        } else if (progressX > (barThickness / 2 - DensityUtils.dpToPx(2.0f))) {
            //Normal
            paint.setColor(trackColor);
            c.drawRoundRect(new RectF(DensityUtils.dpToPx(40.0f), barHeight - barThickness, barWidth, barHeight),
                    barThickness / 2, barThickness / 2, paint);
            paint.setColor(arrowBackgroundPointColor);
            c.drawCircle(barWidth - barThickness / 2, barHeight - barThickness / 2, (barThickness / 2 - DensityUtils.dpToPx(5.5f)), paint);
            // The shader stays on the shared paint until resetPaint, which is why the knob below
            // resets before setting its colours.
            paint.setShader(createGradient(progressX));
            c.drawRoundRect(new RectF(DensityUtils.dpToPx(40.0f), barHeight - barThickness, progressX, barHeight),
                    barThickness / 2, barThickness / 2, paint);

            // While the fill ends less than one full thickness past 40dp, the knob circles are
            // skipped and only the marker is drawn.
            if (!(progressX >= DensityUtils.dpToPx(40.0f) + barThickness)) {
                resetPaint();
                drawArrow(c);
                return;
            }
        } else {
            paint.setShader(createGradient(progressX));
            c.drawRoundRect(new RectF(DensityUtils.dpToPx(40.0f), barHeight - barThickness, progressX, barHeight),
                    barThickness / 2, barThickness / 2, paint);
        }

        resetPaint();
        paint.setColor(arrowPointColor);
        // Centred half a thickness left of progressX so the knob sits inside the rounded fill end.
        // The outer radius is 4dp under half the thickness and the inner one 5.5dp, leaving a
        // 1.5dp ring of arrowPointColor.
        c.drawCircle(progressX - barThickness / 2, barHeight - barThickness / 2, (barThickness / 2 - DensityUtils.dpToPx(4.0f)), paint);
        paint.setColor(arrowInnerPointColor);
        c.drawCircle(progressX - barThickness / 2, barHeight - barThickness / 2, (barThickness / 2 - DensityUtils.dpToPx(5.5f)), paint);
        drawArrow(c);
    }

    @Override
    public void drawLabel(Canvas c) {
        resetPaint();
        paint.setColor(textColor);

        paint.setTextSize(textSize);
        String currentProgress = progress + "%";
        float textWidth = paint.measureText(currentProgress);
        // Same threshold as drawArrow, so the label follows the marker and stays at 53dp while the
        // marker is pinned at 40dp. The baseline is 16dp from the top either way.
        if (progressX >= DensityUtils.dpToPx(40.0f) + barThickness / 2) {
            c.drawText(currentProgress, (progressX - textWidth / 2 + DensityUtils.dpToPx(14.0f)), DensityUtils.dpToPx(16.0f), paint);
        } else {
            c.drawText(currentProgress, DensityUtils.dpToPx(53.0f), DensityUtils.dpToPx(16.0f), paint);
        }
    }

    @Override
    protected void getDimension() {
        super.getDimension();
        barThickness = barHeight / 3;
        // The double cast keeps progress/100 from truncating to 0. For example, if 40dp is 120px
        // and barWidth is 960px, progress 50 gives 0.5 × 840 + 120 = 540. Values outside 0 to 100
        // are not clamped.
        progressX = (float) (((double) progress / 100.0) * (barWidth - DensityUtils.dpToPx(40.0f))) + DensityUtils.dpToPx(40.0f);
        textSize = DensityUtils.spToPx(14.0f);
    }

    /**
     * Like the other colour setters, this only stores the value; it shows on the next redraw, such
     * as one triggered by setProgress.
     */
    public void setArrowBackgroundPointColor(int arrowBackgroundPointColor) {
        this.arrowBackgroundPointColor = arrowBackgroundPointColor;
    }

    public void setArrowInnerPointColor(int arrowInnerPointColor) {
        this.arrowInnerPointColor = arrowInnerPointColor;
    }

    public void setArrowPointColor(int arrowPointColor) {
        this.arrowPointColor = arrowPointColor;
    }

    public void setEndFillColor(int endFillColor) {
        this.endFillColor = endFillColor;
    }

    public void setStartFillColor(int startFillColor) {
        this.startFillColor = startFillColor;
    }
}
