// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served): the
// rectangle of the chart that shows data.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    /** Whether x is not left of the content (with a pixel of slack). */
    public boolean isInBoundsLeft(float x) {
        return mContentRect.left <= x + 1;
    }

    /** Whether x is not right of the content (with a pixel of slack). */
    public boolean isInBoundsRight(float x) {
        return mContentRect.right >= x - 1;
    }
}
