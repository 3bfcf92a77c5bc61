/*
 * Binds the activity's six view fields from the layout and clears them again. The one-argument
 * constructor searches the window's decor view. Each lookup finds a view by id, casts it to the
 * field's type, and fails with the quoted field name if the view is missing. unbind sets every
 * bound field and the stored target to null, and a second call throws IllegalStateException.
 */
package com.newland.satrpos.starposmanager.module.home.monthlydetail;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MonthlyDetailActivity_ViewBinding implements Unbinder {
    private MonthlyDetailActivity target;

    public MonthlyDetailActivity_ViewBinding(MonthlyDetailActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public MonthlyDetailActivity_ViewBinding(MonthlyDetailActivity target, View view){
        this.target = target;
        target.mTxtSum = Utils.findRequiredViewAsType(view, R.id.txt_sum, "field 'mTxtSum'", TextView.class);
        target.mTxtHand = Utils.findRequiredViewAsType(view, R.id.txt_hand, "field 'mTxtHand'", TextView.class);
        target.mTxtMonth = Utils.findRequiredViewAsType(view, R.id.txt_month, "field 'mTxtMonth'", TextView.class);
        target.mTxtYear = Utils.findRequiredViewAsType(view, R.id.txt_year, "field 'mTxtYear'", TextView.class);
        target.mRvListData = Utils.findRequiredViewAsType(view, R.id.rv_list_data, "field 'mRvListData'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(view, com.alberix.huilaidian.merchant.R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind(){
        MonthlyDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first, so a repeated unbind fails at the check above.
        this.target = null;

        target.mTxtSum = null;
        target.mTxtHand = null;
        target.mTxtMonth = null;
        target.mTxtYear = null;
        target.mRvListData = null;
        target.mSmartRefreshLayout = null;

    }

}
