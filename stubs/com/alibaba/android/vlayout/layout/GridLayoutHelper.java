// Stand-in for vlayout (com.alibaba.android:vlayout), not served: spanCount equal columns with
// vGap between rows and hGap between columns, inside the block's padding.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {
    private final int spanCount;
    private final int vGap;
    private final int hGap;

    /** itemCount is the block's size, which the stand-in takes from the sub-adapter instead. */
    public GridLayoutHelper(int spanCount, int itemCount, int vGap, int hGap) {
        this.spanCount = Math.max(1, spanCount);
        this.vGap = vGap;
        this.hGap = hGap;
    }

    @Override
    public int getSpanSize(int totalSpan) {
        return totalSpan / spanCount;
    }

    @Override
    public int getColumns() {
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, int index, int count) {
        int column = index % spanCount;
        int row = index / spanCount;
        int lastRow = (count - 1) / spanCount;
        // Each cell gives up the same share of the horizontal padding and gaps, so all columns
        // keep one width.
        int share = (mPaddingLeft + mPaddingRight + (spanCount - 1) * hGap) / spanCount;
        outRect.left = mPaddingLeft + column * (hGap - share);
        outRect.right = share - outRect.left;
        outRect.top = row == 0 ? mPaddingTop : vGap;
        outRect.bottom = row == lastRow ? mPaddingBottom : 0;
    }
}
