/*
 * Fills the item_bind_choice layout for each MerchantDetailBean through BaseListAdapter's hooks.
 * The store name goes in the name field and its address in the second field.
 */
package com.alberix.huilaidian.merchant.adapter;

import android.content.Context;

import com.alberix.huilaidian.merchant.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.BaseViewHolder;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;

import java.util.List;

/** The stores to bind a device to: name and address, the chosen one checked. */
public class StoreAdapter extends BaseListAdapter<MerchantDetailBean> {

    public StoreAdapter(Context context, List<MerchantDetailBean> stores) {
        super(context, stores);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_bind_choice;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, MerchantDetailBean item) {
        holder.setText(R.id.tv_choice_name, item.getStoe_nm());
        holder.setText(R.id.tv_choice_no, item.getStoe_adds());
        // The check icon's selected state follows isCheck and is written on every bind, whether
        // true or false.
        holder.getView(R.id.iv_choice_check).setSelected(item.isCheck());
    }
}
