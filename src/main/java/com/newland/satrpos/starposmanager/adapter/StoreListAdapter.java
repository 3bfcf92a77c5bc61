/*
 * Shows a merchant's stores with each store's name and address.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;

/**
 * The stores of a merchant (store manager): name and address.
 */
public class StoreListAdapter extends BaseListAdapter<MerchantDetailBean> {

    public StoreListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_store;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, MerchantDetailBean item) {
        holder.setText(R.id.tv_store_name, item.getStoe_nm());
        // The address goes into the view whose id names a store number, since the row layout is
        // shared with StoreListAdapter2, which puts the store id there.
        holder.setText(R.id.tv_store_no, item.getStoe_adds());
    }
}
