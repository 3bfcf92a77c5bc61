/*
 * Points the fragment's mCity_lv at the ListView with id city_lv inside the given view, and sets
 * it back to null on unbind.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.Fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class CityFragment_ViewBinding implements Unbinder {
  private CityFragment target;

  public CityFragment_ViewBinding(CityFragment target, View source) {
    this.target = target;

    target.mCity_lv = Utils.findRequiredViewAsType(source, R.id.city_lv, "field 'mCity_lv'", ListView.class);
  }

  @Override
  public void unbind() {
    CityFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCity_lv = null;
  }
}
