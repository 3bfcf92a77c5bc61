package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.Fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class BankNameFragment_ViewBinding implements Unbinder {
  private BankNameFragment target;

  public BankNameFragment_ViewBinding(BankNameFragment target, View source) {
    this.target = target;

    // Throws when bankname_lv is missing from the layout or is not a ListView.
    target.mBankname_lv = Utils.findRequiredViewAsType(source, R.id.bankname_lv, "field 'mBankname_lv'", ListView.class);
  }

  @Override
  public void unbind() {
    BankNameFragment target = this.target;
    // Unbinding twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankname_lv = null;
  }
}
