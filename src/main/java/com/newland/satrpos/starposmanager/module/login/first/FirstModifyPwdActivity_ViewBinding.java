/*
 * Connects FirstModifyPwdActivity's view fields to the layout and routes taps on the captcha image
 * to myClick. The constructor looks up each view by id under the source root, and the Utils
 * lookups stop with an error if a view is missing or of the wrong type. unbind later clears the
 * same fields and the listener so the activity is no longer referenced.
 */
package com.newland.satrpos.starposmanager.module.login.first;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.CountDownTimerButton;

public class FirstModifyPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FirstModifyPwdActivity target;

  /**
   * Kept only so unbind can detach the click listener from the image view.
   */
  private View ivVerifyView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public FirstModifyPwdActivity_ViewBinding(FirstModifyPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirstModifyPwdActivity_ViewBinding(final FirstModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mGetVerificationCode = Utils.findRequiredViewAsType(source, R.id.get_verification_code, "field 'mGetVerificationCode'", CountDownTimerButton.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", ClearableEditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPassword'", ClearableEditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mError'", TextView.class);
    target.mEtImgVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_img_verification_code, "field 'mEtImgVerificationCode'", EditText.class);
    // The image view is both a field and a click source, so it is found once, cast, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_verify, "field 'mIvVerify' and method 'myClick'");
    target.mIvVerify = Utils.castView(view, R.id.iv_verify, "field 'mIvVerify'", ImageView.class);
    ivVerifyView = view;
    // DebouncingOnClickListener drops taps that arrive right after one it has just handled,
    // limiting repeated captcha requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirstModifyPwdActivity target = this.target;
    // A second call throws instead of working on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGetVerificationCode = null;
    target.mVerificationCode = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;
    target.mConfirm = null;
    target.mError = null;
    target.mEtImgVerificationCode = null;
    target.mIvVerify = null;

    ivVerifyView.setOnClickListener(null);
    ivVerifyView = null;

  }
}
