/*
 * Fills the flow layout with one view per adapter item and keeps the selected positions in a set.
 * Each rebuild removes all tag views, drops selections beyond the new item count, and wires each
 * tag's click to toggle its position, report a copy of the set, then call the tag click listener.
 */
package com.newland.satrpos.starposmanager.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter; a tap on a tag goes to the OnTagClickListener and
 * toggles its selection, reported to the OnSelectListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> mAdapter;
    private OnTagClickListener mTagClickListener;
    private OnSelectListener mSelectListener;
    private final Set<Integer> mSelected = new HashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * attach comes before rebuild so that the adapter can trigger later rebuilds; a new adapter
     * starts with no selection.
     */
    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        mSelected.clear();
        rebuild();
    }

    public TagAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void rebuild() {
        removeAllViews();
        TagAdapter adapter = mAdapter;
        // The loop runs over a copy so entries can be removed from mSelected during it. With {1,
        // 4} selected and three items left, the set becomes {1}.
        for (Integer selected : new HashSet<>(mSelected)) {
            if (selected >= adapter.getCount()) {
                mSelected.remove(selected);
            }
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(v -> {
                // remove returns false when the position was not selected, and then it is added,
                // so each tap flips that position.
                if (!mSelected.remove(position)) {
                    mSelected.add(position);
                }
                if (mSelectListener != null) {
                    mSelectListener.onSelected(new HashSet<>(mSelected));
                }
                if (mTagClickListener != null) {
                    mTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(tag);
        }
    }
}
