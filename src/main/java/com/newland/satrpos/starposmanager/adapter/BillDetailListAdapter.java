/*
 * Shows a monthly bill with one row per day, using the bill row layout that the daily bill lists
 * also use.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.responsebean.MonthlyBillDetailRspBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.DateUtils;

/**
 * One day of a monthly bill: date, amount and fee.
 */
public class BillDetailListAdapter extends BaseListAdapter<MonthlyBillDetailRspBean.Rec> {

    public BillDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_bill;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, MonthlyBillDetailRspBean.Rec item) {
        // The day's accounting date goes in the kind slot. The sub line is set to empty so a
        // recycled row keeps no earlier text.
        holder.setText(R.id.tv_kind, DateUtils.formatDisplayDate(item.getAc_dt()));
        holder.setText(R.id.tv_sub, "");
        holder.setText(R.id.tv_amount, AmountFormatter.formatAmount(item.getTot_amt_day()));
        // The fee label goes before the day's formatted fee.
        holder.setText(R.id.tv_fee, "手续费 " + AmountFormatter.formatAmount(item.getTot_fee_day()));
    }
}
