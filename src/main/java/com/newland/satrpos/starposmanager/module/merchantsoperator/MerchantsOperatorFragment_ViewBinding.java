/*
 * Binds the views of a MerchantsOperatorFragment layout into the fragment's fields, and later
 * clears them. The constructor looks up each id under the given root view and stores the cast
 * result on the target. unbind sets the same eight fields back to null, so the fragment keeps no
 * view references once its view is gone. Binding must happen before the fields are used, and
 * unbind may run only once.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.magicindicator.MagicIndicator;

public class MerchantsOperatorFragment_ViewBinding implements Unbinder {
  private MerchantsOperatorFragment target;

  /**
   * Each lookup fails at once if the id is missing from source or the view is not of the requested
   * class, so a layout change shows up here rather than as a later null field.
   */
  public MerchantsOperatorFragment_ViewBinding(MerchantsOperatorFragment target, View source) {
    this.target = target;

    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_titleBar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", ClearableEditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mRlSearchBar = Utils.findRequiredViewAsType(source, R.id.rl_searchBar, "field 'mRlSearchBar'", RelativeLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    MerchantsOperatorFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAdd = null;
    target.mRlSearch = null;
    target.mViewPager = null;
    target.mRlTitleBar = null;
    target.mTvSearch = null;
    target.mTvCancel = null;
    target.mRlSearchBar = null;
    target.mMagicIndicator = null;
  }
}
