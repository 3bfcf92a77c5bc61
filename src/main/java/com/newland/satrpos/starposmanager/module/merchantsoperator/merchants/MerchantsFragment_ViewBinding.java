/*
 * Binds and releases the two views that MerchantsFragment declares with @BindView. The constructor
 * looks up recyclerView and mSmartRefreshLayout in the given root view and assigns them straight
 * to the fragment's fields. unbind nulls both fields and clears target, so a second unbind call
 * throws IllegalStateException.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MerchantsFragment_ViewBinding implements Unbinder {
  private MerchantsFragment target;

  public MerchantsFragment_ViewBinding(MerchantsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecycleView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MerchantsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
