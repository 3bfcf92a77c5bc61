/*
 * Shows refunds, one row per refund, with the order number, the refunded amount and the refund
 * time.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.PosRefundItemBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.TimeUtils;

/**
 * A refund: order number, refunded amount and time.
 */
public class RefundItemAdapter extends BaseListAdapter<PosRefundItemBean> {

    public RefundItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_refund;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, PosRefundItemBean item) {
        holder.setText(R.id.tv_order_no, "商户单号：" + item.getOrderno());
        // A refund always shows as money out: a minus sign, the formatted amount, then the
        // currency unit.
        holder.setText(R.id.tv_amount, "-" + AmountFormatter.formatAmount(item.getRef_amt()) + "元");
        // TimeUtils formats the raw refund time for display.
        holder.setText(R.id.tv_time, "退款时间：" + TimeUtils.formatTime(item.getRefund_tm()));
    }
}
