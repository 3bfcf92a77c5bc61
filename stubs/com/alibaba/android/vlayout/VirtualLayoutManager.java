// Stand-in for vlayout (com.alibaba.android:vlayout), not served: a GridLayoutManager whose
// columns and span sizes the DelegateAdapter sets from its sub-adapters' layout helpers.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {
    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }
}
