/*
 * Binds the four views that StoreManagerActivity marks with @BindView to their layout ids, and
 * clears them on unbind. The one-argument constructor searches the activity's decor view. Each
 * lookup throws if the id is missing or the view has a different type.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storemanager;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoreManagerActivity_ViewBinding implements Unbinder {
  private StoreManagerActivity target;

  public StoreManagerActivity_ViewBinding(StoreManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoreManagerActivity_ViewBinding(StoreManagerActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.tvMercId = Utils.findRequiredViewAsType(source, com.newland.satrpos.starposmanager.R.id.tv_merc_id, "field 'tvMercId'", TextView.class);
    target.tvMercNm = Utils.findRequiredViewAsType(source, com.newland.satrpos.starposmanager.R.id.tv_merc_nm, "field 'tvMercNm'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreManagerActivity target = this.target;
    // unbind works once; a second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSmartRefreshLayout = null;
    target.tvMercId = null;
    target.tvMercNm = null;
  }
}
