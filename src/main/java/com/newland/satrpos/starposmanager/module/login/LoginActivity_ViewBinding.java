/*
 * Binds LoginActivity's annotated view fields to the layout's views by id and clears them again
 * through butterknife's Unbinder contract.
 */
package com.newland.satrpos.starposmanager.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ETextWithDelete;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set when
   * this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the field's name
    // appears in the message.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", ETextWithDelete.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", ETextWithDelete.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", Button.class);
    target.mForgetPwd = Utils.findRequiredViewAsType(source, R.id.forgetPwd, "field 'mForgetPwd'", TextView.class);
    target.mRegisterLogin = Utils.findRequiredViewAsType(source, R.id.registerLogin, "field 'mRegisterLogin'", TextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.tbEye = Utils.findRequiredViewAsType(source, R.id.tb_eye, "field 'tbEye'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before the fields, so a second call to unbind always fails here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mPassword = null;
    target.mLogin = null;
    target.mForgetPwd = null;
    target.mRegisterLogin = null;
    target.mTvError = null;
    target.mIvBg = null;
    target.tbEye = null;
  }
}
