/*
 * Gives ListView adapters a base over a list of T held by reference. It answers count, item and
 * id, and leaves building the rows to subclasses.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list of T; subclasses build the rows (getView).
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;

    public BaseListAdapter2(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }
}
