/*
 * Shows an operator's details as an optional header view followed by one row per merchant.
 * Positions past the header map to mData shifted by the header count, and the screen's addStore
 * fills each merchant row's store list.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.OperatorDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An operator's details: the header (account, name, rights) above one row per merchant, whose
 * stores the screen fills in (addStore).
 */
public class OperatorDetailsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MERCHANT = 1;
    private final OperatorDetailsActivity mActivity;
    private final List<MerchantBean> mData = new ArrayList<>();
    /**
     * When set, the header takes position 0 and every merchant moves down by one.
     */
    private View mHeaderView;

    public OperatorDetailsAdapter(OperatorDetailsActivity activity) {
        mActivity = activity;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The rows are copied, so the caller's list can change later without affecting the adapter. A
     * null list just clears the rows.
     */
    public void setData(List<MerchantBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The header count is 0 or 1. With a header, position 3 is merchant index 2.
     */
    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_MERCHANT;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The holder wraps the very view given to setHeaderView.
            return new BaseViewHolder(mHeaderView);
        }
        return new BaseViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.n_item_operator_merchant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The header row binds nothing here and shows its view as it was passed in.
            return;
        }
        MerchantBean merchant = mData.get(position - headerCount());
        holder.setText(R.id.tv_merchant_name, merchant.getMerc_nm());
        holder.setText(R.id.tv_merchant_no, merchant.getMerc_id());
        LinearLayout stores = (LinearLayout) holder.getView(R.id.ll_stores);
        // Stores left from a recycled row are removed before the screen adds this merchant's.
        stores.removeAllViews();
        mActivity.addStore(merchant, stores);
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size();
    }
}
