/*
 * A ScrollView whose height can be capped: once a positive maximum is set and the constraint is
 * switched on, measuring never gives it more height than that maximum.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight = -1;
    private boolean needConstraint;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int szHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Only the size is checked, not the mode. With a 300-pixel maximum and 500 available it is
        // measured at exactly 300, whatever the content height; with 200 available it measures
        // normally.
        if (maxHeight > 0 && needConstraint && szHeight > maxHeight) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setNeedConstraint(boolean needConstraint) {
        this.needConstraint = needConstraint;
    }
}
