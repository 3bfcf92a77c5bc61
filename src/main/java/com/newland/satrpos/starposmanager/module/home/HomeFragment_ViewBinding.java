/*
 * Connects HomeFragment's annotated view fields to views found in an inflated layout and clears
 * them again on unbind. The constructor must run before the fragment uses those fields. Each view
 * must exist under its id with the expected type.
 */
package com.newland.satrpos.starposmanager.module.home;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // If an id is missing from source or has the wrong type, the findRequired call names the field
    // in its error.
    target.mRvListActions = Utils.findRequiredViewAsType(source, R.id.rv_list_actions, "field 'mRvListActions'", RecyclerView.class);
    target.mRvListContent = Utils.findRequiredViewAsType(source, R.id.rv_list_content, "field 'mRvListContent'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.lineSettleAmt = Utils.findRequiredView(source, R.id.line_settle_amt, "field 'lineSettleAmt'");
    target.ivSettleQa = Utils.findRequiredView(source, R.id.iv_settle_qa, "field 'ivSettleQa'");
    target.tvSettleAmt = Utils.findRequiredViewAsType(source, R.id.tv_settle_amt, "field 'tvSettleAmt'", TextView.class);
    target.mNsvChild = Utils.findRequiredViewAsType(source, R.id.nsv_child, "field 'mNsvChild'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to views that are being torn
    // down.
    target.mRvListActions = null;
    target.mRvListContent = null;
    target.mSmartRefreshLayout = null;
    target.lineSettleAmt = null;
    target.ivSettleQa = null;
    target.tvSettleAmt = null;
    target.mNsvChild = null;
  }
}
