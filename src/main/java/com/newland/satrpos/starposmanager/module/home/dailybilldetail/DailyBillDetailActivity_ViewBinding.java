/*
 * Butter Knife view binding for DailyBillDetailActivity. The constructors look up each bound view
 * by id under a root view and assign it into the activity's fields; the one-argument form uses the
 * window's decor view as that root. A view that is missing or of the wrong type causes
 * findRequiredViewAsType to fail, naming the field in its message. unbind clears the activity's
 * view fields and this binding's reference, so the views are not held after teardown.
 */
package com.newland.satrpos.starposmanager.module.home.dailybilldetail;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DailyBillDetailActivity_ViewBinding implements Unbinder {
  private DailyBillDetailActivity target;

  public DailyBillDetailActivity_ViewBinding(DailyBillDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DailyBillDetailActivity_ViewBinding(DailyBillDetailActivity target, View source) {
    this.target = target;

    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'mTxtDate'", TextView.class);
    target.mTxtSum = Utils.findRequiredViewAsType(source, R.id.txt_sum, "field 'mTxtSum'", TextView.class);
    target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'mTxtCount'", TextView.class);
    target.mTxtHand = Utils.findRequiredViewAsType(source, R.id.txt_hand, "field 'mTxtHand'", TextView.class);
    target.rvListData = Utils.findRequiredViewAsType(source, R.id.rv_list_data, "field 'rvListData'", RecyclerView.class);
    // This id comes from a different R class than the other views, matching the field's own
    // @BindView.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DailyBillDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtDate = null;
    target.mTxtSum = null;
    target.mTxtCount = null;
    target.mTxtHand = null;
    target.rvListData = null;
    target.mSmartRefreshLayout = null;
  }
}
