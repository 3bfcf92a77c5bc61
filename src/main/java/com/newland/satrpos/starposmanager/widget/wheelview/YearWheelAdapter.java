/*
 * Maps wheel positions to consecutive years from begin through end, each followed by 年.
 */
package com.newland.satrpos.starposmanager.widget.wheelview;

/**
 * The years begin..end ("2019年", ...).
 */
public class YearWheelAdapter implements WheelAdapter {
    private final int mBegin;
    private final int mEnd;

    public YearWheelAdapter(int begin, int end) {
        mBegin = begin;
        mEnd = end;
    }

    @Override
    public int getItemsCount() {
        return mEnd - mBegin + 1;
    }

    @Override
    public String getItem(int index) {
        // begin 100 and end 102 give three items, and index 1 reads "101年".
        return (mBegin + index) + "年";
    }
}
