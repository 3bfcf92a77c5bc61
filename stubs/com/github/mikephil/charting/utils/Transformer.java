// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served): maps
// chart values (x, y) to pixels inside the view port, and back.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Values map linearly onto the content rectangle, with no zoom or pan, which MPAndroidChart's
 * matrix-based Transformer applies.
 */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;
    private boolean inverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets the value ranges that the content rectangle shows. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin, boolean inverted) {
        xMin = xChartMin;
        // Here a zero range spans one unit, while the library's scale falls to zero.
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
        this.inverted = inverted;
    }

    public float xToPixel(float x) {
        return mViewPortHandler.contentLeft() + (x - xMin) / xRange * (mViewPortHandler.contentRight() - mViewPortHandler.contentLeft());
    }

    public float yToPixel(float y) {
        float share = (y - yMin) / yRange;
        if (inverted) share = 1f - share;
        return mViewPortHandler.contentBottom() - share * (mViewPortHandler.contentBottom() - mViewPortHandler.contentTop());
    }

    public float pixelToX(float px) {
        return xMin + (px - mViewPortHandler.contentLeft()) / (mViewPortHandler.contentRight() - mViewPortHandler.contentLeft()) * xRange;
    }

    /** Converts x, y pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    public void rectValueToPixel(RectF r) {
        r.set(xToPixel(r.left), yToPixel(r.top), xToPixel(r.right), yToPixel(r.bottom));
        r.sort();
    }

    public void rectToPixelPhase(RectF r, float phaseY) {
        r.top *= phaseY;
        r.bottom *= phaseY;
        rectValueToPixel(r);
    }
}
