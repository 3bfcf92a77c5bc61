/*
 * A ViewPager that reports touch down, up, cancel and outside events to an optional listener, then
 * dispatches each event normally.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TouchEventListener touchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared whole, so multi-touch pointer actions match none of the cases and
        // go unreported.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onTouchCancel();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                if (touchListener != null) {
                    touchListener.onTouchOutside();
                }
                break;
        }
        // The listener cannot consume events: the result is always the pager's own dispatch
        // result, so swiping keeps working.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnViewPagerTouchEventListener(TouchEventListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Each callback runs before the pager handles the same event.
     */
    public interface TouchEventListener {
        void onTouchDown();

        void onTouchUp();

        void onTouchCancel();

        void onTouchOutside();
    }
}
