package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.view.View;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.MerchantBean;

/**
 * The merchants tab's rows: name, number and the sign-up state; an operator sees no state (a tap
 * does nothing for them).
 */
public class MerchantListAdapter extends BaseListAdapter<MerchantBean> {
    private final boolean mIsOperator;

    public MerchantListAdapter(Context context, boolean isOperator) {
        super(context);
        mIsOperator = isOperator;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_merchant;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, MerchantBean item) {
        holder.setText(R.id.tv_merchant_name, item.getMerc_nm());
        holder.setText(R.id.tv_merchant_no, "商户号：" + item.getMerc_id());
        holder.setText(R.id.tv_merchant_state, state(item.getMerc_auth_sts()));
        holder.getView(R.id.tv_merchant_state).setVisibility(mIsOperator ? View.GONE : View.VISIBLE);
    }

    /** merc_auth_sts as MerchantsFragment acts on it: "2" to sign again, "0", "3", "6", "7" open the stores. */
    private static String state(String sts) {
        if ("2".equals(sts)) return "审核未通过";
        if ("1".equals(sts)) return "审核中";
        return "已开通";
    }
}
