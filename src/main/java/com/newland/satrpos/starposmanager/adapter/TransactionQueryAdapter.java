/*
 * Binds one row per store of the transaction summary: the store name, the total amount behind a
 * yuan sign, and the transaction count.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.TransactionQueryBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;

/**
 * One store's totals in the transaction summary.
 */
public class TransactionQueryAdapter extends BaseListAdapter<TransactionQueryBean> {

    public TransactionQueryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_transaction_query;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, TransactionQueryBean item) {
        holder.setText(R.id.tv_store_name, item.getStoe_nm());
        // The raw total string goes through AmountFormatter before display, while the count below
        // is shown exactly as received.
        holder.setText(R.id.tv_amount, "¥ " + AmountFormatter.formatAmount(item.getTot_txn_amt()));
        holder.setText(R.id.tv_count, "交易笔数 " + item.getTot_txn_cnt());
    }
}
