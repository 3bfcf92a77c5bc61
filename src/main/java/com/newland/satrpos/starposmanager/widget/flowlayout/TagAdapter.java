/*
 * Holds a private copy of the tag items and builds one view per position through getView. It
 * remembers the TagFlowLayout it was attached to so that notifyDataChanged can rebuild that
 * layout.
 */
package com.newland.satrpos.starposmanager.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a TagFlowLayout: one view per item.
 */
public abstract class TagAdapter<T> {
    private final List<T> mData = new ArrayList<>();
    private TagFlowLayout mLayout;

    /**
     * A null list leaves the adapter empty.
     */
    public TagAdapter(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Replaces only the copy; the tags on screen change after notifyDataChanged.
     */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    /** Rebuilds the tags of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.rebuild();
        }
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
