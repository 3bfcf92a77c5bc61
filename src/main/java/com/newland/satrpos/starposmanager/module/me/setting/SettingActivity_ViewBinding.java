/*
 * Connects SettingActivity's twelve annotated view fields to the layout views with matching ids,
 * and nulls every one of them on unbind. Each field must have a view of the declared type under
 * its id, or the lookup fails naming the field. The binding can be cleared only once.
 */
package com.newland.satrpos.starposmanager.module.me.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * With no explicit root, the views are looked up under the window's decor view, which spans the
   * activity's whole layout.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a different view type throws, and the quoted field
    // name is included in the message.
    target.mRlServiceAgreement = Utils.findRequiredViewAsType(source, R.id.rl_serviceagreement, "field 'mRlServiceAgreement'", RelativeLayout.class);
    target.mRlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'mRlAbout'", RelativeLayout.class);
    target.mRlChangePwd = Utils.findRequiredViewAsType(source, R.id.rl_change_pwd, "field 'mRlChangePwd'", RelativeLayout.class);
    target.mLogout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'mLogout'", TextView.class);
    target.mDescribe = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'mDescribe'", TextView.class);
    target.mBtnVoice = Utils.findRequiredViewAsType(source, R.id.togBtn, "field 'mBtnVoice'", ToggleButton.class);
    target.mTab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'mTab1'", RelativeLayout.class);
    target.mTab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'mTab2'", RelativeLayout.class);
    target.mTab3 = Utils.findRequiredViewAsType(source, R.id.tab3, "field 'mTab3'", RelativeLayout.class);
    target.mTv_tab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'mTv_tab1'", TextView.class);
    target.mTogBtn2 = Utils.findRequiredViewAsType(source, R.id.togBtn2, "field 'mTogBtn2'", ToggleButton.class);
    target.mTv_tab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'mTv_tab3'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the target reference was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the view fields, so the binding keeps no reference to the
    // activity afterwards.
    this.target = null;

    target.mRlServiceAgreement = null;
    target.mRlAbout = null;
    target.mRlChangePwd = null;
    target.mLogout = null;
    target.mDescribe = null;
    target.mBtnVoice = null;
    target.mTab1 = null;
    target.mTab2 = null;
    target.mTab3 = null;
    target.mTv_tab1 = null;
    target.mTogBtn2 = null;
    target.mTv_tab3 = null;
  }
}
