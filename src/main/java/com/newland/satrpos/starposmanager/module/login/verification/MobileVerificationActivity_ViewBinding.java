/*
 * Connects MobileVerificationActivity's annotated fields to the views in its layout and wires the
 * captcha image to myClick. The one-argument constructor uses the window's decor view as the
 * search root. The two-argument constructor looks up each id and fails through Utils if a view is
 * missing or has the wrong type. unbind clears those fields and the click listener, and a second
 * call throws IllegalStateException.
 */
package com.newland.satrpos.starposmanager.module.login.verification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.CountDownTimerButton;

public class MobileVerificationActivity_ViewBinding implements Unbinder {
    private MobileVerificationActivity target;

    /**
     * Kept so that unbind can remove the listener it set on the captcha image.
     */
    private View view2131231087;

    public MobileVerificationActivity_ViewBinding(MobileVerificationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MobileVerificationActivity_ViewBinding(final MobileVerificationActivity target, View source) {
        this.target = target;

        View view;
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
        target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", EditText.class);
        target.mGetVerificationCode = Utils.findRequiredViewAsType(source, R.id.get_verification_code, "field 'mGetVerificationCode'", CountDownTimerButton.class);
        target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", TextView.class);
        target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", Button.class);
        target.mEtImgVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_img_verification_code, "field 'mEtImgVerificationCode'", EditText.class);
        // The iv_verify view is looked up untyped first because it serves both as a field and as
        // the click source.
        view = Utils.findRequiredView(source, R.id.iv_verify, "field 'mIvVerify' and method 'myClick'");
        target.mIvVerify = Utils.castView(view, R.id.iv_verify, "field 'mIvVerify'", ImageView.class);
        view2131231087 = view;
        // DebouncingOnClickListener forwards the tap to myClick and drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.myClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MobileVerificationActivity target = this.target;
        // The target field doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneNumber = null;
        target.mVerificationCode = null;
        target.mGetVerificationCode = null;
        target.mError = null;
        target.mNext = null;
        target.mEtImgVerificationCode = null;
        target.mIvVerify = null;

        // Detaching the listener drops the anonymous class's captured reference to the activity.
        view2131231087.setOnClickListener(null);
        view2131231087 = null;
    }
}
