package com.newland.satrpos.starposmanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add.OperatorAddActivity2;

/**
 * The merchants a new operator may manage: a tap on a closed merchant asks the screen for its
 * stores (shown in the row's store list), a tap on an open one closes that list.
 */
public class MerchantSelectAdapter extends BaseListAdapter<MerchantBean> {
    private final OperatorAddActivity2 mActivity;

    public MerchantSelectAdapter(OperatorAddActivity2 activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_merchant_select;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, final MerchantBean item) {
        holder.setText(R.id.tv_merchant_name, item.getMerc_nm());
        final LinearLayout stores = (LinearLayout) holder.getView(R.id.ll_stores);
        final ImageView open = (ImageView) holder.getView(R.id.iv_open);
        stores.getLayoutParams().height = 0;
        stores.removeAllViews();
        open.setVisibility(View.INVISIBLE);
        holder.getView(R.id.ll_merchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open.getVisibility() == View.VISIBLE) {
                    mActivity.animateClose(stores, open);
                } else {
                    stores.removeAllViews();
                    mActivity.getMerchantDetail(item, stores, open);
                }
            }
        });
    }
}
