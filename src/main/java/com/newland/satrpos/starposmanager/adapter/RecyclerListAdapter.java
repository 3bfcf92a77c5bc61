/*
 * Shows the home page's content as daily-bill cards. Each item that wraps a bill shows the bill's
 * date, total amount, count and fee, and anything else shows a zero card.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.HomeDailyBillBean;
import com.newland.satrpos.starposmanager.model.responsebean.HomeDailyBillRspBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home content list: the daily-bill card (the last trading day's sum, count and fee).
 */
public class RecyclerListAdapter extends BaseListAdapter<Object> {

    public RecyclerListAdapter(Context context, List<Object> data) {
        super(context, data);
    }

    /** Shows these items instead of the current ones; the caller notifies the change. */
    public void setData(List<Object> data) {
        // Unlike refreshData, this keeps the given list itself and sends no notify, so the caller
        // must notify the change afterwards.
        mData = data == null ? new ArrayList<>() : data;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_home_daily_bill;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, Object item) {
        // An item that isn't a HomeDailyBillBean, or one that holds a null bill, takes the zero
        // card below.
        HomeDailyBillRspBean bill = item instanceof HomeDailyBillBean ? ((HomeDailyBillBean) item).getHomeDailyBillRspBean() : null;
        if (bill == null) {
            // Every field is set to a zero value so a recycled card keeps no figures from another
            // item.
            holder.setText(R.id.tv_date, "暂无交易");
            holder.setText(R.id.tv_amount, "0.00");
            holder.setText(R.id.tv_count, "0笔");
            holder.setText(R.id.tv_fee, "手续费 0.00");
            return;
        }
        // The bill's accounting date follows the card title.
        holder.setText(R.id.tv_date, "日账单 " + DateUtils.formatDisplayDate(bill.getAc_dt()));
        holder.setText(R.id.tv_amount, AmountFormatter.formatAmount(bill.getTot_txn_amt()));
        holder.setText(R.id.tv_count, bill.getTot_txn_cnt() + "笔");
        holder.setText(R.id.tv_fee, "手续费 " + AmountFormatter.formatAmount(bill.getTot_txn_fee()));
    }
}
