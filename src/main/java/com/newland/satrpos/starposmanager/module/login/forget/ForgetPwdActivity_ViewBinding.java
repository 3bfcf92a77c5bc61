/*
 * Connects ForgetPwdActivity's @BindView fields and its @OnClick method to the views under a given
 * root. The one-argument constructor uses the activity window's decor view as that root, so the
 * layout must already be set. unbind reverses the work: it nulls every bound field and removes the
 * picture code click listener, and it may be called only once.
 */
package com.newland.satrpos.starposmanager.module.login.forget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.CountDownTimerButton;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private ForgetPwdActivity target;

  /**
   * The picture code view, kept so unbind can remove the click listener that refers to the
   * activity.
   */
  private View ivVerifyClickable;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the named class.
    // The quoted text names the field in that error.
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", ClearableEditText.class);
    target.mGetVerificationCode = Utils.findRequiredViewAsType(source, R.id.get_verification_code, "field 'mGetVerificationCode'", CountDownTimerButton.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPassword'", EditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    target.mNewPwdIcon = Utils.findRequiredViewAsType(source, R.id.new_pwd_icon, "field 'mNewPwdIcon'", ImageView.class);
    target.mNewPwdSwitch = Utils.findRequiredViewAsType(source, R.id.new_pwd_switch, "field 'mNewPwdSwitch'", RelativeLayout.class);
    target.mConfirmPwdIcon = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_icon, "field 'mConfirmPwdIcon'", ImageView.class);
    target.mConfirmPwdSwitch = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_switch, "field 'mConfirmPwdSwitch'", RelativeLayout.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mError'", TextView.class);
    target.mEtImgVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_img_verification_code, "field 'mEtImgVerificationCode'", EditText.class);
    // Fetched untyped first because this one view serves both the mIvVerify field and the myClick
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_verify, "field 'mIvVerify' and method 'myClick'");
    target.mIvVerify = Utils.castView(view, R.id.iv_verify, "field 'mIvVerify'", ImageView.class);
    ivVerifyClickable = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // on the image results in one call to myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // Fails on a second call because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccount = null;
    target.mGetVerificationCode = null;
    target.mVerificationCode = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;
    target.mConfirm = null;
    target.mNewPwdIcon = null;
    target.mNewPwdSwitch = null;
    target.mConfirmPwdIcon = null;
    target.mConfirmPwdSwitch = null;
    target.mError = null;
    target.mEtImgVerificationCode = null;
    target.mIvVerify = null;

    ivVerifyClickable.setOnClickListener(null);
    ivVerifyClickable = null;
  }
}
