/*
 * Shows a daily bill with one row per transaction: its type, channel and card kind, a signed
 * amount and the fee.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.DailyBillDetailBean;
import com.newland.satrpos.starposmanager.module.home.transactiondetail.TransationHelper;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;

/**
 * One transaction of a daily bill; flag "1" is money out (a refund), shown with a minus.
 */
public class DailyBillDetailAdapter extends BaseListAdapter<DailyBillDetailBean> {

    public DailyBillDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_bill;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, DailyBillDetailBean item) {
        holder.setText(R.id.tv_kind, TransationHelper.getTransType(item.getTxn_typ()));
        // The sub line joins the channel name and the card kind, with a space between them.
        holder.setText(R.id.tv_sub, TransationHelper.getPaychannel(item.getPaychannel()) + " " + TransationHelper.getCrd_flgByType(item.getCrd_flg()));
        // Only flag "1" gets the sign. Any other flag, null included, shows the amount unsigned,
        // and flag "1" puts "-" before whatever formatAmount returns.
        holder.setText(R.id.tv_amount, ("1".equals(item.getFlag()) ? "-" : "") + AmountFormatter.formatAmount(item.getTxn_amt()));
        holder.setText(R.id.tv_fee, "手续费 " + AmountFormatter.formatAmount(item.getTxn_fee_amt()));
    }
}
