/*
 * Wraps NumberPicker as a wheel whose values 0..n-1 index into a WheelAdapter's labels. The
 * picker's scroll states are passed on to registered listeners, and a positive itemHeight fixes
 * the height at three rows.
 */
package com.newland.satrpos.starposmanager.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel over a WheelAdapter's items; listeners hear when a scroll starts and ends.
 */
public class WheelView extends NumberPicker {
    private WheelAdapter mAdapter;
    private final List<OnWheelScrollListener> mListeners = new ArrayList<>();
    /** Height of one row in pixels, set by the screen; the wheel shows three rows. 0 keeps the picker's own height. */
    public int itemHeight;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's child views, such as its text field, from taking focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnScrollListener((view, state) -> {
            // A touch scroll fires onScrollingStarted and the idle state fires
            // onScrollingFinished; a fling fires neither. The loop runs over a copy so a listener
            // may remove itself.
            for (OnWheelScrollListener l : new ArrayList<>(mListeners)) {
                if (state == OnScrollListener.SCROLL_STATE_IDLE) {
                    l.onScrollingFinished(this);
                } else if (state == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    l.onScrollingStarted(this);
                }
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // An empty adapter gets one blank label so the range 0..0 stays valid. The labels are
        // cleared before the range changes so the new range is not checked against the old array.
        String[] labels = new String[Math.max(1, adapter.getItemsCount())];
        labels[0] = "";
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            labels[i] = adapter.getItem(i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        mListeners.add(listener);
    }

    public void removeScrollListener(OnWheelScrollListener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With itemHeight 40 the view is measured at exactly 120px high.
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * 3, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
