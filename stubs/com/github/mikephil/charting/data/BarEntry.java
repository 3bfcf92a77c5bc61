// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only, not served): one bar.
// Bars here are never stacked, so there is one range from 0 to the value.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }

    public boolean isStacked() {
        return false;
    }

    public float getPositiveSum() {
        return Math.max(0f, getY());
    }

    public float getNegativeSum() {
        return Math.max(0f, -getY());
    }

    public Range[] getRanges() {
        return new Range[]{getY() >= 0 ? new Range(0f, getY()) : new Range(getY(), 0f)};
    }
}
