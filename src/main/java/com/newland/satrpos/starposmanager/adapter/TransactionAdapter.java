package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.view.View;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.TransactionBean;

/**
 * The fixed kinds of a filter page (transaction or payment kinds); the row at selectedPosition
 * shows the check mark.
 */
public class TransactionAdapter extends BaseListAdapter<TransactionBean> {
    public int selectedPosition = 0;

    public TransactionAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_filtrate_merchant;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, TransactionBean item) {
        holder.setText(R.id.tv_merchant_name, item.getName());
        holder.getView(R.id.iv_check).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }
}
