/*
 * Connects the activity's view fields to the views with the matching ids in its layout, and
 * releases them again. The one-argument constructor uses the window's decor view as the root to
 * search. Utils.findRequiredViewAsType finds each id and casts it to the field's type. unbind sets
 * every field back to null.
 */
package com.newland.satrpos.starposmanager.module.me.subscription.add;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;

public class AddSubscriptionMerchantActivity_ViewBinding implements Unbinder
{
  private AddSubscriptionMerchantActivity target;

  /**
   * The activity's layout must already be set, or the decor view will not contain these ids.
   */
  public AddSubscriptionMerchantActivity_ViewBinding(AddSubscriptionMerchantActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }

  public AddSubscriptionMerchantActivity_ViewBinding(AddSubscriptionMerchantActivity target, View source)
  {
    this.target = target;

    target.mTvMercNm = Utils.findRequiredViewAsType(source, R.id.tv_merc_nm, "field 'mTvMercNm'", TextView.class);
    target.mRlMercNm = Utils.findRequiredViewAsType(source, R.id.rl_merc_nm, "field 'mRlMercNm'", RelativeLayout.class);
    target.mTvSubPeriod = Utils.findRequiredViewAsType(source, R.id.tv_sub_period, "field 'mTvSubPeriod'", TextView.class);
    target.mRlSubPeriod = Utils.findRequiredViewAsType(source, R.id.rl_sub_period, "field 'mRlSubPeriod'", RelativeLayout.class);
    target.mEtEMail = Utils.findRequiredViewAsType(source, R.id.et_e_mail, "field 'mEtEMail'", ClearableEditText.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
  }

  @Override
  public void unbind()
  {
    AddSubscriptionMerchantActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMercNm = null;
    target.mRlMercNm = null;
    target.mTvSubPeriod = null;
    target.mRlSubPeriod = null;
    target.mEtEMail = null;
    target.mTvError = null;
    target.mBtSubmit = null;
  }
}
