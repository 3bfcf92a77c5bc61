// Stand-in for sticky-headers-recyclerview (com.timehop), whose served 0.4.3 AAR is built on the
// support library: an adapter whose items are grouped under headers. A negative header id means
// the item has no header.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
