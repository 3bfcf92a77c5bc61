/*
 * Wires RegisterActivity's view fields to views found in the source view and routes clicks on the
 * image verification view to myClick; unbind reverses both. Each lookup finds the view by id and
 * casts it to the field's class. The image view is also kept here so its listener can be removed
 * later. The activity sets its other click listeners itself in initViews, so this one is the only
 * listener this class detaches.
 */
package com.newland.satrpos.starposmanager.module.login.register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Held only so unbind can detach the click listener; the activity's own mIvVerify field is
   * cleared separately.
   */
  private View ivVerifyView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // string names the field in that message.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", ClearableEditText.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", ClearableEditText.class);
    target.mGetVerificationCode = Utils.findRequiredViewAsType(source, R.id.get_verification_code, "field 'mGetVerificationCode'", CountDownTimerButton.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPassword'", EditText.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mUserAgreement'", TextView.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", Button.class);
    target.mNewPwdIcon = Utils.findRequiredViewAsType(source, R.id.new_pwd_icon, "field 'mNewPwdIcon'", ImageView.class);
    target.mNewPwdSwitch = Utils.findRequiredViewAsType(source, R.id.new_pwd_switch, "field 'mNewPwdSwitch'", RelativeLayout.class);
    target.mConfirmPwdIcon = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_icon, "field 'mConfirmPwdIcon'", ImageView.class);
    target.mConfirmPwdSwitch = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_switch, "field 'mConfirmPwdSwitch'", RelativeLayout.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", TextView.class);
    target.mEtImgVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_img_verification_code, "field 'mEtImgVerificationCode'", EditText.class);
    View view;
    // Found and cast in two steps because the same view also gets a listener. The description
    // names both the field and myClick, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_verify, "field 'mIvVerify' and method 'myClick'");
    target.mIvVerify = Utils.castView(view, R.id.iv_verify, "field 'mIvVerify'", ImageView.class);
    ivVerifyView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession and passes the rest
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is a final parameter so this anonymous listener can call it. The listener keeps
        // the activity reachable until unbind removes it.
        target.myClick(v);
      }
    });
    // Bound after the image view; initViews later attaches the listener that keeps the register
    // button in step with the box.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // After the first unbind, target is null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every bound field back to null so the activity no longer holds these views after
    // unbinding.
    target.mUserName = null;
    target.mPhoneNumber = null;
    target.mGetVerificationCode = null;
    target.mVerificationCode = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;
    target.mUserAgreement = null;
    target.mRegister = null;
    target.mNewPwdIcon = null;
    target.mNewPwdSwitch = null;
    target.mConfirmPwdIcon = null;
    target.mConfirmPwdSwitch = null;
    target.mError = null;
    target.mEtImgVerificationCode = null;
    target.mIvVerify = null;
    target.checkBox = null;

    // Removing the listener drops its reference to the activity, so a later click on this view can
    // no longer reach myClick.
    ivVerifyView.setOnClickListener(null);
    ivVerifyView = null;
  }
}
