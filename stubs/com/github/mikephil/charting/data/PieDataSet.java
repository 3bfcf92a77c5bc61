// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served). Values
// are drawn outside the slices, at the end of a line from the slice.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { OUTSIDE_SLICE }

    private float mSliceSpace;
    private int mValueLineColor = Color.BLACK;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;
    private ValuePosition mXValuePosition;
    private ValuePosition mYValuePosition;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /**
     * Kept in dp and never applied by PieChart; the library converts it to pixels and gaps the
     * slices.
     */
    public void setSliceSpace(float spaceDp) {
        mSliceSpace = Math.max(0f, Math.min(20f, spaceDp));
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    public int getValueLineColor() {
        return mValueLineColor;
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
        mValueLinePart1OffsetPercentage = percentage;
    }

    public float getValueLinePart1OffsetPercentage() {
        return mValueLinePart1OffsetPercentage;
    }

    public void setValueLinePart1Length(float length) {
        mValueLinePart1Length = length;
    }

    public float getValueLinePart1Length() {
        return mValueLinePart1Length;
    }

    public void setValueLinePart2Length(float length) {
        mValueLinePart2Length = length;
    }

    public float getValueLinePart2Length() {
        return mValueLinePart2Length;
    }

    /**
     * X and y value positions are stored but never read: values are always drawn outside, while
     * the library defaults to inside the slice.
     */
    public void setXValuePosition(ValuePosition position) {
        mXValuePosition = position;
    }

    public void setYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }
}
