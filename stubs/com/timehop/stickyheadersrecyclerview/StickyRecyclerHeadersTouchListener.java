// Stand-in for sticky-headers-recyclerview (com.timehop), whose served 0.4.3 AAR is built on the
// support library: reports taps on the drawn headers.
package com.timehop.stickyheadersrecyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    private final RecyclerView recyclerView;
    private final StickyRecyclerHeadersDecoration decoration;
    private final GestureDetector gestureDetector;
    private OnHeaderClickListener listener;

    public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decoration) {
        this.recyclerView = recyclerView;
        this.decoration = decoration;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position == -1 || listener == null) return false;
                View header = decoration.getHeaderView(StickyRecyclerHeadersTouchListener.this.recyclerView, position);
                @SuppressWarnings("rawtypes")
                RecyclerView.Adapter adapter = StickyRecyclerHeadersTouchListener.this.recyclerView.getAdapter();
                // When the RecyclerView's adapter is not a StickyRecyclerHeadersAdapter, this stub
                // reports header id -1. The library instead throws IllegalStateException, because
                // it requires that adapter type.
                long headerId = adapter instanceof StickyRecyclerHeadersAdapter
                        ? ((StickyRecyclerHeadersAdapter<?>) adapter).getHeaderId(position) : -1;
                listener.onHeaderClick(header, position, headerId);
                return true;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        return listener != null && gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
