/*
 * Connects the activity's four view fields to their layout views by id and clears them again on
 * unbind.
 */
package com.newland.satrpos.starposmanager.module.home.transactionquery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TransactionQueryActivity_ViewBinding implements Unbinder {
    private TransactionQueryActivity target;

    public TransactionQueryActivity_ViewBinding(TransactionQueryActivity target) {
        // Looks the views up from the window's decor view, so the activity's content layout must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public TransactionQueryActivity_ViewBinding(TransactionQueryActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the layout
        // must contain all four ids.
        target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'mTxtDate'", TextView.class);
        target.mRvListQuerydata = Utils.findRequiredViewAsType(source, R.id.rv_list_querydata, "field 'mRvListQuerydata'", EmptyRecycleView.class);
        target.mTvTransaction = Utils.findRequiredViewAsType(source, R.id.tv_transaction, "field 'mTvTransaction'", TextView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TransactionQueryActivity target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtDate = null;
        target.mRvListQuerydata = null;
        target.mTvTransaction = null;
        target.mSmartRefreshLayout = null;
    }
}
