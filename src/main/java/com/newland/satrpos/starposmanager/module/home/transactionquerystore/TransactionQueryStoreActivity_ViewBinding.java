/*
 * Binds the activity's six views by id on construction and clears them on unbind.
 * findRequiredViewAsType raises an error if a view is absent or of another type, so the layout
 * must contain all six. The refresh layout's id is taken from a different R class than the other
 * ids. Unbinding nulls every bound field and drops the target. A second unbind throws
 * IllegalStateException.
 */
package com.newland.satrpos.starposmanager.module.home.transactionquerystore;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TransactionQueryStoreActivity_ViewBinding implements Unbinder {
    private TransactionQueryStoreActivity target;

    public TransactionQueryStoreActivity_ViewBinding(TransactionQueryStoreActivity target) {
        // With no explicit source, views are looked up in the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public TransactionQueryStoreActivity_ViewBinding(TransactionQueryStoreActivity target, View source) {
        this.target = target;

        target.mTxtSum = Utils.findRequiredViewAsType(source, R.id.txt_sum, "field 'mTxtSum'", TextView.class);
        target.mTxtHandcharge = Utils.findRequiredViewAsType(source, R.id.txt_handcharge, "field 'mTxtHandcharge'", TextView.class);
        target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'mTxtCount'", TextView.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mTextView11 = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'mTextView11'", TextView.class);
    }

    @Override
    public void unbind() {
        TransactionQueryStoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind detectable by the check above.
        this.target = null;

        target.mTxtSum = null;
        target.mTxtHandcharge = null;
        target.mTxtCount = null;
        target.mRvList = null;
        target.mSmartRefreshLayout = null;
        target.mTextView11 = null;
    }
}
