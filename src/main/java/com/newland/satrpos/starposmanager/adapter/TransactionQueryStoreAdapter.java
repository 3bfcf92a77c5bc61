/*
 * Fills item_transaction_store rows from TransactionQueryStoreBean items. Each row shows the
 * terminal number, the transaction type, an amount and fee chosen by transaction code, the pay
 * channel, a reversal or cancel marker, month-day and hour-minute, and a divider hidden on the
 * last row. toBindViewHolder casts each item and hands it to bindItem, and attachLayoutRes
 * supplies the row layout.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.TransactionQueryStoreBean;
import com.newland.satrpos.starposmanager.module.home.transactiondetail.TransationHelper;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.DateUtils;

import java.util.Date;

public class TransactionQueryStoreAdapter extends BaseListAdapter {
    @BindView(R.id.line)
    TextView line;

    public TransactionQueryStoreAdapter(Context mContext) {
        super(mContext);
    }

    protected void bindItem(BaseViewHolder holder, int position, TransactionQueryStoreBean bean) {
        holder.setText(R.id.txt_trm_no, "终端号：" + bean.getTrm_no());
        holder.setText(R.id.txt_paykind, "交易类型：" + TransationHelper.getTransType2(bean.getTxn_cd()));
        // Codes match as exact strings; a null getTxn_cd throws NullPointerException here, since a
        // switch on a null String does.
        switch (bean.getTxn_cd()) {
            case "0020045":
                // amount and fee are shown empty for this code
                holder.setText(R.id.txt_paysum, "");
                holder.setText(R.id.txt_handpay, "");
                break;
            // These six codes show the formatted amount with a leading minus sign and clear the
            // fee line.
            case "4433005":
            case "5533004":
            case "5533007":
            case "2010080":
            case "2010070":
            case "2010030":
                holder.setText(R.id.txt_paysum, "-" + AmountFormatter.formatAmount(bean.getTxn_amt()) + "元");
                holder.setText(R.id.txt_handpay, "");
                break;
            default:
                // Any other code, including an unlisted one, shows the amount unsigned.
                holder.setText(R.id.txt_paysum, AmountFormatter.formatAmount(bean.getTxn_amt()) + "元");
                // The fee line is filled only when the fee string is non-empty, otherwise it is cleared.
                if (bean.getTxn_fee_amt() != null && !TextUtils.isEmpty(bean.getTxn_fee_amt())) {
                    holder.setText(R.id.txt_handpay, "手续费：" + AmountFormatter.formatAmount(bean.getTxn_fee_amt()) + "元");
                } else {
                    holder.setText(R.id.txt_handpay, "");
                }
                break;
        }
        holder.setText(R.id.txt_paychannel, "支付方式：" + TransationHelper.getPaychannel(bean.getPaytype()));
        String txn_type = "";
        // The same null rule holds as for the code switch; an unlisted type letter leaves txn_type
        // empty, just as N does.
        switch (bean.getTxn_typ()) {
            case "N":
                txn_type = "";
                break;
            case "C":
                txn_type = "冲正";
                break;
            case "D":
                txn_type = "撤销";
                break;
        }
        holder.setText(R.id.txt_type, txn_type);
        Date date = DateUtils.parseDate(bean.getTxn_tm(), "yyyy-MM-dd HH:mm:ss");

        // Both labels come from one parsed Date: txt_week gets month and day, and txt_date gets
        // hours and minutes.
        String txt_week = DateUtils.formatDate(date, "MM-dd");
        String txt_date = DateUtils.formatDate(date, "HH:mm");
        holder.setText(R.id.txt_week, txt_week);
        holder.setText(R.id.txt_date, txt_date);
        // Example: with 4 items only position 3 hides the divider. The VISIBLE branch makes a view
        // that hid it earlier show it again if that view is reused.
        if (position == mData.size() - 1) {
            holder.getView(R.id.line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, Object obj) {
        TransactionQueryStoreBean item = (TransactionQueryStoreBean) obj;
        bindItem(holder, position, item);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_transaction_store;
    }
}
