/*
 * Wraps a RecyclerView and a separate empty-state container in one FrameLayout, and shows exactly
 * one of them depending on whether the adapter has items. The constructor reads an optional empty
 * layout from XML, then inflates the inner layout and adds it as this frame's child. setAdapter
 * moves one shared data observer from the old adapter to the new one, so insertions, removals and
 * full changes rerun refreshEmptyState.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.newland.satrpos.starposmanager.R;

public class EmptyRecycleView extends FrameLayout {
    private RecyclerView recyclerView;
    private FrameLayout emptyContainer;
    private int emptyLayoutId;

    public EmptyRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    private final String TAG = "EmptyRecycleView";
    /**
     * Shared by every adapter this view is given; only the callbacks that can change the item
     * count or the whole data set are overridden.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onChanged() {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Log.i(TAG, "onItemRangeInserted" + itemCount);
            refreshEmptyState();
        }
    };

    /**
     * Without an adapter nothing is toggled, so both children keep their current visibility. A
     * count of 0 shows the empty container and hides the list; any positive count reverses that.
     */
    private void refreshEmptyState() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            boolean emptyViewVisible = adapter.getItemCount() == 0;
            emptyContainer.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            recyclerView.setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    /**
     * 初始化布局
     */
    private void initViews(Context context) {

        // Inflated with no parent and attached by the addView at the end, so the inner layout
        // becomes this frame's child.
        View view = View.inflate(context, R.layout.view_empty_recycle, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_empty);
        emptyContainer = (FrameLayout) view.findViewById(R.id.fl_empty);
        // -1 is the default from initAttributes when the attribute is absent; the container then
        // stays empty until setEmptyView supplies a view.
        if (emptyLayoutId != -1) {
            View emptyView = View.inflate(context, emptyLayoutId, null);
            emptyContainer.addView(emptyView);
        }
        addView(view);
    }


    /**
     * 读取布局中自定义属性值
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyRecycleView);
        emptyLayoutId = typedArray.getResourceId(0, -1);
        typedArray.recycle();
        // Must run after emptyLayoutId is read, because initViews decides from it whether to
        // inflate an empty layout.
        initViews(context);
    }

    //-----recyclerview 可用方法-----

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);

    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        final RecyclerView.Adapter oldAdapter = recyclerView.getAdapter();
        // Detaching the observer from the previous adapter keeps its later changes from toggling
        // visibility for data no longer shown.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        // Refreshes at once so the right child shows before any data change fires the observer.
        refreshEmptyState();

    }

    /**
     * 设置空页面显示
     */
    public void setEmptyView(View view) {
        // Replaces any empty layout inflated from XML.
        this.emptyContainer.removeAllViews();
        this.emptyContainer.addView(view);
        refreshEmptyState();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

}
