// Stand-in for vlayout (com.alibaba.android:vlayout), not served: one full-width item per row.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Padding only; unlike vlayout's helper, it has no divider height or margins.
 */
public class LinearLayoutHelper extends LayoutHelper {
    @Override
    public int getSpanSize(int totalSpan) {
        return totalSpan;
    }

    @Override
    public int getColumns() {
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, int index, int count) {
        outRect.set(mPaddingLeft, index == 0 ? mPaddingTop : 0, mPaddingRight, index == count - 1 ? mPaddingBottom : 0);
    }
}
