/*
 * Assigns the fragment's mPrivince_lv from the ListView with id privince_lv in the given view, and
 * nulls that field on unbind.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.Fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class ProvinceFragment_ViewBinding implements Unbinder {
  private ProvinceFragment target;

  public ProvinceFragment_ViewBinding(ProvinceFragment target, View source) {
    this.target = target;

    target.mPrivince_lv = Utils.findRequiredViewAsType(source, R.id.privince_lv, "field 'mPrivince_lv'", ListView.class);
  }

  @Override
  public void unbind() {
    ProvinceFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivince_lv = null;
  }
}
