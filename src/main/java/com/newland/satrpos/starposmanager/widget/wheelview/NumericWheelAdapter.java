/*
 * Maps wheel positions to the numbers min..max, each written with at least two digits.
 */
package com.newland.satrpos.starposmanager.widget.wheelview;

/**
 * The numbers min..max, two digits each ("00", "01", ...).
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int mMin;
    private final int mMax;

    public NumericWheelAdapter(int min, int max) {
        mMin = min;
        mMax = max;
    }

    @Override
    public int getItemsCount() {
        return mMax - mMin + 1;
    }

    @Override
    public String getItem(int index) {
        // With min 0 and max 59 there are 60 items and index 5 reads "05"; a three-digit number is
        // not cut.
        return String.format("%02d", mMin + index);
    }
}
