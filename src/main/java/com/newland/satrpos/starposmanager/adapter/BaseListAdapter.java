/*
 * Gives RecyclerView lists of T a shared base. A subclass names the row layout (attachLayoutRes)
 * and fills each row (toBindViewHolder), and this class inflates the rows, counts them from mData
 * and sends each row tap to the listener. refreshData swaps in new rows and addDataRefresh appends
 * a page, and both redraw the whole list.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView list of T: rows from attachLayoutRes(), filled by toBindViewHolder; a row tap
 * goes to the OnItemClickListener.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener<T> {
        void onClick(T item, int position);
    }

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mListener;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list leaves the empty list in place. A given list is kept by reference, not copied,
     * so later changes the caller makes to it show up here.
     */
    public BaseListAdapter(Context context, List<T> data) {
        mContext = context;
        if (data != null) {
            mData = data;
        }
    }

    public void setOnClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    /** Shows these rows instead of the current ones (none for null). */
    public void refreshData(List<T> data) {
        // The list is new, so the caller's list is never shared after a refresh and changes to it
        // stay out of the adapter.
        mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Adds rows after the current ones (the next page). */
    public void addDataRefresh(List<T> data) {
        // This appends to mData itself, which is the caller's own list when the two-argument
        // constructor kept it.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getmData() {
        return mData;
    }

    protected abstract int attachLayoutRes();

    protected abstract void toBindViewHolder(BaseViewHolder holder, int position, T item);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(attachLayoutRes(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        final T item = mData.get(position);
        toBindViewHolder(holder, position, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not taken from the bind, because rows may have
                // moved since then. NO_POSITION, a row that is being removed, is ignored.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onClick(mData.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
