/*
 * Binds the merchant fragment's search box, search button, list and refresh layout from the
 * inflated view into its fields; Utils.findRequiredViewAsType throws when an id is missing or the
 * view has the wrong type.
 */
package com.newland.satrpos.starposmanager.module.filtrate.merc;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FiltrateMercFragment_ViewBinding implements Unbinder {
  private FiltrateMercFragment target;

  public FiltrateMercFragment_ViewBinding(FiltrateMercFragment target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearableEditText.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.alberix.huilaidian.merchant.R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FiltrateMercFragment target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind throws
    // IllegalStateException and the fragment no longer holds references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
