/*
 * Binds each bill subscription row to its merchant name, mailbox and a period label. It also wires
 * the row's two actions back to the owning SubscriptionActivity. Modify starts
 * ModifySubscrActivity for a result, passing the row's fields as extras. Delete hands the row's
 * bean to the activity.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Intent;
import android.view.View;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.QrySubscrListBean;
import com.newland.satrpos.starposmanager.module.me.subscription.SubscriptionActivity;
import com.newland.satrpos.starposmanager.module.me.subscription.modify.ModifySubscrActivity;

/**
 * The bill subscriptions: merchant, mailbox and period; "修改" opens the modify screen (its result
 * reloads the list), "删除" asks the screen to delete.
 */
public class SubscriptionAdapter extends BaseListAdapter<QrySubscrListBean> {
    /**
     * Labels for the period codes "1" to "4" in order; a code's position in "1234" is its index
     * here.
     */
    private static final String[] PERIODS = {"一个月", "三个月", "半年", "一年"};
    private final SubscriptionActivity mActivity;

    public SubscriptionAdapter(SubscriptionActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_subscription;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, final QrySubscrListBean item) {
        holder.setText(R.id.tv_merc_nm, item.getMerc_nm());
        holder.setText(R.id.tv_e_mail, item.getE_mail());
        // A value that is null or not exactly one character is swapped for "x", so indexOf returns
        // -1. For example, "3" gives 2 (半年), while "12" or "5" gives -1.
        int period = "1234".indexOf(item.getSub_period() == null || item.getSub_period().length() != 1 ? "x" : item.getSub_period());
        // A negative index falls back to 其他 instead of indexing PERIODS, which would throw.
        holder.setText(R.id.tv_sub_period, "订阅周期：" + (period < 0 ? "其他" : PERIODS[period]));
        holder.getView(R.id.tv_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ModifySubscrActivity.class);
                intent.putExtra("sub_id", item.getSub_id());
                intent.putExtra("merc_id", item.getMerc_id());
                intent.putExtra("merc_nm", item.getMerc_nm());
                intent.putExtra("sub_period", item.getSub_period());
                intent.putExtra("e_mail", item.getE_mail());
                // Request code 2 is the value SubscriptionActivity gets back in its
                // activity-result callback when the modify screen finishes.
                mActivity.startActivityForResult(intent, 2);
            }
        });
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.deleteSubscriptionMerchant(item);
            }
        });
    }
}
