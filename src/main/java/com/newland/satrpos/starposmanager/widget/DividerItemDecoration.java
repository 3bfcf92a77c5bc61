/*
 * Reserves space after each list child and paints a filled rectangle into it. In vertical mode
 * that is a strip of mHeight pixels under each row; otherwise it is a strip to the right of each
 * item. getItemOffsets makes the gap and onDraw fills it, so the two must agree on orientation and
 * size. The context argument is not used.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height (px) and colour between the rows of a list; orientation is
 * LinearLayout.VERTICAL (1: lines under rows) or HORIZONTAL (0: lines after columns).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mHeight;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int height, int color) {
        mOrientation = orientation;
        mHeight = height;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any orientation other than LinearLayout.VERTICAL (1) is laid out and drawn as
        // horizontal.
        if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayout.VERTICAL) {
                // For a row spanning 0 to 300 horizontally with its bottom at 120 and mHeight 2,
                // this fills from (0,120) to (300,122).
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHeight, child.getBottom(), mPaint);
            }
        }
    }
}
