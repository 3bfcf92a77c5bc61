/*
 * Shows stores to pick from, each with its name and store id, in the shared store row layout.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.StoreSelectorBean;

import java.util.List;

/**
 * A store to pick: its name and number.
 */
public class StoreListAdapter2 extends BaseListAdapter<StoreSelectorBean> {

    /**
     * The store list is kept by reference, and a null list gives an empty picker.
     */
    public StoreListAdapter2(Context context, List<StoreSelectorBean> stores) {
        super(context, stores);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_store;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, StoreSelectorBean item) {
        holder.setText(R.id.tv_store_name, item.getStoe_nm());
        // The store id fills the number slot of the row.
        holder.setText(R.id.tv_store_no, item.getStoe_id());
    }
}
