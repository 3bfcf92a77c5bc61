// Stand-in for vlayout (com.alibaba.android:vlayout), not served: how one sub-adapter's block of
// items is laid out (how many columns each takes and the space around them).
package com.alibaba.android.vlayout;

import android.graphics.Rect;

public abstract class LayoutHelper {
    protected int mPaddingLeft;
    protected int mPaddingTop;
    protected int mPaddingRight;
    protected int mPaddingBottom;

    public void setPaddingLeft(int paddingLeft) {
        mPaddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        mPaddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {
        mPaddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        mPaddingBottom = paddingBottom;
    }

    /** Number of columns an item takes when the layout has totalSpan columns. */
    public abstract int getSpanSize(int totalSpan);

    /** Columns per row inside this block. */
    public abstract int getColumns();

    /** Space around the item at index (of count items) within the block. */
    public abstract void getItemOffsets(Rect outRect, int index, int count);
}
