// Stand-in for vlayout (com.alibaba.android:vlayout), not served: shows its sub-adapters one after
// another in one RecyclerView. Each sub-adapter's layout helper sets the columns its items take
// (through the layout manager's SpanSizeLookup) and the space around them (an ItemDecoration).
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    private final List<Adapter<RecyclerView.ViewHolder>> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    /** Global view type i stands for the pair {sub-adapter index, its own view type}. */
    private final List<int[]> viewTypes = new ArrayList<>();
    /**
     * Any change in a sub-adapter redraws the whole list through notifyDataSetChanged, where
     * vlayout forwards the range shifted by the block's start, so item animations are lost here.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };
    private final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) return;
            int[] block = locate(position);
            helpers.get(block[0]).getItemOffsets(outRect, block[1], adapters.get(block[0]).getItemCount());
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return helpers.get(locate(position)[0]).getSpanSize(DelegateAdapter.this.layoutManager.getSpanCount());
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setAdapters(List<? extends Adapter<?>> newAdapters) {
        for (Adapter<RecyclerView.ViewHolder> adapter : adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        helpers.clear();
        viewTypes.clear();
        int totalSpan = 1;
        if (newAdapters != null) {
            for (Adapter<?> adapter : newAdapters) {
                LayoutHelper helper = adapter.onCreateLayoutHelper();
                adapters.add((Adapter<RecyclerView.ViewHolder>) adapter);
                helpers.add(helper);
                totalSpan = lcm(totalSpan, helper.getColumns());
                adapter.registerAdapterDataObserver(observer);
            }
        }
        layoutManager.setSpanCount(totalSpan);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(decoration);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter<?> adapter : adapters) count += adapter.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] block = locate(position);
        int ownType = adapters.get(block[0]).getItemViewType(block[1]);
        for (int i = 0; i < viewTypes.size(); i++) {
            int[] pair = viewTypes.get(i);
            if (pair[0] == block[0] && pair[1] == ownType) return i;
        }
        viewTypes.add(new int[]{block[0], ownType});
        return viewTypes.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int[] pair = viewTypes.get(viewType);
        return adapters.get(pair[0]).onCreateViewHolder(parent, pair[1]);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] block = locate(position);
        adapters.get(block[0]).onBindViewHolder(holder, block[1]);
    }

    /** {sub-adapter index, position inside it} of a position in the whole list. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < start + count) return new int[]{i, position - start};
            start += count;
        }
        throw new IndexOutOfBoundsException("Position " + position + " of " + start);
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }
}
