/*
 * Connects DailyBillActivity's view fields to its layout and later releases them. The one-argument
 * constructor uses the window's decor view as the root, and the two-argument one looks up each
 * required view by id, casts it to the field's type and assigns it. unbind drops the target and
 * nulls every field, so the views are no longer held afterwards.
 */
package com.newland.satrpos.starposmanager.module.home.dailybill;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DailyBillActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private DailyBillActivity target;

  public DailyBillActivity_ViewBinding(DailyBillActivity target) {
    // The content view must already be set, or the decor view holds none of these ids.
    this(target, target.getWindow().getDecorView());
  }

  public DailyBillActivity_ViewBinding(DailyBillActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field given here, when the
    // id is missing from the root or the view has another type.
    target.mTxtStore = Utils.findRequiredViewAsType(source, R.id.txt_store, "field 'mTxtStore'", TextView.class);
    target.mTxtSum = Utils.findRequiredViewAsType(source, R.id.txt_sum, "field 'mTxtSum'", TextView.class);
    target.mTxtHandcharge = Utils.findRequiredViewAsType(source, R.id.txt_handcharge, "field 'mTxtHandcharge'", TextView.class);
    target.mTxtAllsum = Utils.findRequiredViewAsType(source, R.id.txt_allsum, "field 'mTxtAllsum'", TextView.class);
    target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'mTxtCount'", TextView.class);
    target.mRvListKinds = Utils.findRequiredViewAsType(source, R.id.rv_list_kinds, "field 'mRvListKinds'", EmptyRecycleView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'mTvIntegral'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mBtnGet = Utils.findRequiredViewAsType(source, R.id.btn_get, "field 'mBtnGet'", Button.class);
    target.mRlIntegral = Utils.findRequiredViewAsType(source, R.id.rl_integral, "field 'mRlIntegral'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DailyBillActivity target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtStore = null;
    target.mTxtSum = null;
    target.mTxtHandcharge = null;
    target.mTxtAllsum = null;
    target.mTxtCount = null;
    target.mRvListKinds = null;
    target.mSmartRefreshLayout = null;
    target.mTvMsg = null;
    target.mTvIntegral = null;
    target.mTvTips = null;
    target.mBtnGet = null;
    target.mRlIntegral = null;
  }
}
