/*
 * Shows a daily bill with one row per payment channel, using the shared bill row layout.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.DailyBillBean;
import com.newland.satrpos.starposmanager.module.home.transactiondetail.TransationHelper;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;

/**
 * One payment kind of a daily bill: kind, count, amount and fee.
 */
public class DailyBillAdapter extends BaseListAdapter<DailyBillBean> {

    public DailyBillAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_bill;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, DailyBillBean item) {
        // TransationHelper turns the channel code into its display name.
        holder.setText(R.id.tv_kind, TransationHelper.getPaychannel(item.getPaychannel()));
        // The count is followed by the unit for transactions, so a count of 3 shows as "3笔".
        holder.setText(R.id.tv_sub, item.getTxn_cnt() + "笔");
        holder.setText(R.id.tv_amount, AmountFormatter.formatAmount(item.getTxn_amt()));
        holder.setText(R.id.tv_fee, "手续费 " + AmountFormatter.formatAmount(item.getTxn_fee_amt()));
    }
}
