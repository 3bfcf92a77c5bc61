/*
 * Sets the fragment's mBank_lv to the ListView with id bank_lv found in the given root view, and
 * clears that field again on unbind.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.Fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class BankFragment_ViewBinding implements Unbinder {
  private BankFragment target;

  public BankFragment_ViewBinding(BankFragment target, View source) {
    this.target = target;

    target.mBank_lv = Utils.findRequiredViewAsType(source, R.id.bank_lv, "field 'mBank_lv'", ListView.class);
  }

  @Override
  public void unbind() {
    BankFragment target = this.target;
    // target is nulled on the first unbind, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBank_lv = null;
  }
}
