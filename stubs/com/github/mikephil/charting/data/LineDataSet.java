// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { CUBIC_BEZIER }

    /**
     * Defaults to null, which draws straight lines; the library defaults to LINEAR and offers more
     * modes.
     */
    private Mode mMode;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled;
    private Drawable mFillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return mFillDrawable;
    }
}
