/*
 * Lists the merchants for editing an operator and marks those in the selected set. Each row
 * expands to show its stores: the adapter only clears and collapses the row, and the screen
 * (getMerchantDetail, animateClose) fills the store list, shows it and hides it again.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.modify.OperatorModifyActivity2;

import java.util.Set;

/**
 * The merchants an operator may manage, those of the operator's stores marked: a tap on a closed
 * merchant asks the screen for its stores (shown in the row's store list), a tap on an open one
 * closes that list.
 */
public class MerchantSelectAdapter2 extends BaseListAdapter<MerchantBean> {
    private final OperatorModifyActivity2 mActivity;
    private final Set<String> mSelectedMerchants;

    public MerchantSelectAdapter2(OperatorModifyActivity2 activity, Set<String> selectedMerchants) {
        super(activity);
        mActivity = activity;
        mSelectedMerchants = selectedMerchants;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_merchant_select;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, final MerchantBean item) {
        holder.setText(R.id.tv_merchant_name, item.getMerc_nm());
        // The mark matches on merchant name, not id. The set is read on each bind, so a change to
        // it shows after the next notify.
        holder.getView(R.id.tv_selected).setVisibility(mSelectedMerchants.contains(item.getMerc_nm()) ? View.VISIBLE : View.GONE);
        final LinearLayout stores = (LinearLayout) holder.getView(R.id.ll_stores);
        final ImageView open = (ImageView) holder.getView(R.id.iv_open);
        // A recycled row may still hold another merchant's stores. So every bind empties the store
        // list, sets its height to zero and hides the open icon.
        stores.removeAllViews();
        stores.getLayoutParams().height = 0;
        open.setVisibility(View.INVISIBLE);
        holder.getView(R.id.ll_merchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open icon's visibility is the row's only expanded flag. Visible means open,
                // so the tap closes it, and otherwise old stores are cleared before the screen is
                // asked for this merchant's.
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
