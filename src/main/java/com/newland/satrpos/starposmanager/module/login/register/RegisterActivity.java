/*
 * Runs the registration form. It checks input locally and asks RegisterPresenter to fetch an image
 * verification code, request a phone verification code, or register. It then reacts to the bitmap
 * and response beans that come back through IRegisterView. After a successful registration it
 * shows a dialog that counts down from 5 seconds. Either the end of that countdown or the dialog's
 * button calls next, which stores the new user and opens MainActivity. Back presses open a quit
 * dialog instead of leaving, and the register button's enabled state follows the checkbox.
 */
package com.newland.satrpos.starposmanager.module.login.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import androidx.core.app.TaskStackBuilder;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberix.huilaidian.merchant.apiservice.user.UserRole;
import com.alberix.huilaidian.merchant.dialogs.UserAgreementDialog;
import com.newland.satrpos.starposmanager.ActivityStack;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.UserBean;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.RegisterRspBean;
import com.newland.satrpos.starposmanager.module.main.MainActivity;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.EncryptUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.newland.satrpos.starposmanager.utils.SessionUtils;
import com.newland.satrpos.starposmanager.widget.ChoiceDialog;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.ConfirmDialog;
import com.newland.satrpos.starposmanager.widget.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

/**
 * The class is its own click and editor-action listener, so onClick and onEditorAction below
 * branch on the view id and the action.
 */
public class RegisterActivity extends BaseMVPActivity<IRegisterView, RegisterPresenter>
        implements View.OnClickListener, TextView.OnEditorActionListener, IRegisterView {

    @BindView(R.id.user_name)
    ClearableEditText mUserName;

    @BindView(R.id.phone_number)
    ClearableEditText mPhoneNumber;

    @BindView(R.id.get_verification_code)
    CountDownTimerButton mGetVerificationCode;

    @BindView(R.id.verification_code)
    EditText mVerificationCode;

    @BindView(R.id.new_password)
    EditText mNewPassword;

    @BindView(R.id.confirm_password)
    EditText mConfirmPassword;

    @BindView(R.id.user_agreement)
    TextView mUserAgreement;

    @BindView(R.id.register)
    Button mRegister;

    @BindView(R.id.new_pwd_icon)
    ImageView mNewPwdIcon;

    @BindView(R.id.new_pwd_switch)
    RelativeLayout mNewPwdSwitch;

    @BindView(R.id.confirm_pwd_icon)
    ImageView mConfirmPwdIcon;

    @BindView(R.id.confirm_pwd_switch)
    RelativeLayout mConfirmPwdSwitch;

    /**
     * True while the new password is shown as plain text. It starts false, so the first tap on the
     * switch reveals the text.
     */
    private boolean mFlagNewPwd;
    /**
     * Same role for the confirm password field and its switch.
     */
    private boolean mFlagConfirmPwd;

    @BindView(R.id.error)
    TextView mError;

    @BindView(R.id.et_img_verification_code)
    EditText mEtImgVerificationCode;

    @BindView(R.id.iv_verify)
    ImageView mIvVerify;

    private ChoiceDialog mChoiceDialog;
    private ConfirmDialog mConfirmDialog;
    /**
     * Set only by a successful registerResult. next reads the user number, name and token from it.
     */
    private RegisterRspBean mRegisterRspBean;

    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        ActivityStack.getInstance().push(this);
        setTitle("注册");
        mGetVerificationCode.setOnClickListener(this);
        mUserAgreement.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mNewPwdSwitch.setOnClickListener(this);
        mConfirmPwdSwitch.setOnClickListener(this);
        mConfirmPassword.setOnEditorActionListener(this);
        // Quit dialog shown by onBackPressed. The left button closes it and calls ActivityStack's
        // finishToActivity with this class; the right button only closes it, so the form stays as
        // it was.
        mChoiceDialog = new ChoiceDialog(this) {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        mChoiceDialog.cancel();
                        ActivityStack.getInstance().finishToActivity(RegisterActivity.class);
                        break;
                    case R.id.btn_right:
                        mChoiceDialog.cancel();
                        break;
                }
            }
        };
        mChoiceDialog.setMsg("是否放弃注册？");
        mChoiceDialog.setLeftBtn("放弃");
        mChoiceDialog.setRightBtn("继续注册");
        // Success dialog. Its confirm button goes straight to next without waiting for the
        // countdown.
        mConfirmDialog = new ConfirmDialog(this) {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    next();
                }
            }
        };
        mConfirmDialog.setMsg("注册成功");
        mConfirmDialog.setButton("5s后进入首页");
        // The register button tracks the checkbox: unticking it disables the button and ticking it
        // enables it again.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mRegister.setEnabled(isChecked);
            }
        });
    }

    /**
     * Seconds left on the success dialog. registerResult resets this to 5 before each countdown.
     */
    private int mRecLen = 5;
    /**
     * Created with no arguments while the activity is constructed, so the runnable is posted to
     * that thread's looper and may update the dialog.
     */
    private Handler mHandler = new Handler();
    // Counts down once per second on the confirm dialog, then enters the home page
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRecLen--;
            mConfirmDialog.setButton(mRecLen + "s后进入首页");
            // Trace from 5: the runs at 1 to 5 seconds show 4, 3, 2, 1 and 0. The run that reaches
            // 0 still posts itself again, and next then removes that pending post, which ends the
            // loop.
            mHandler.postDelayed(this, 1000);
            if (mRecLen == 0) {
                next();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; leaving goes through the
        // dialog's left button.
        mChoiceDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_agreement:
                new UserAgreementDialog(this).show();
                break;
            case R.id.get_verification_code:
                // Clears the previous message so only the first failed check below is shown.
                mError.setText("");
                // An empty phone number gets its own message before the presenter checks the
                // format.
                if (TextUtils.isEmpty(mPhoneNumber.getText().toString().trim())) {
                    mError.setText("手机号不能为空");
                } else if (!mPresenter.checkPhoneNumber(mPhoneNumber)) {
                    mError.setText("手机号格式有误");
                } else if (TextUtils.isEmpty(mEtImgVerificationCode.getText().toString())) {
                    mError.setText("请输入图片验证码");
                } else {
                    // Reached only when the phone number passes both checks and some image code
                    // has been typed.
                    mPresenter.verification();
                }
                break;
            case R.id.new_pwd_switch:
                // Each tap flips the field between masked and plain text and swaps the eye icon to
                // match the new state.
                if (mFlagNewPwd) {
                    mNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    mNewPwdIcon.setImageResource(R.mipmap.icon_biyan);
                } else {
                    mNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mNewPwdIcon.setImageResource(R.mipmap.icon_yanj);
                }
                mFlagNewPwd = !mFlagNewPwd;
                mNewPassword.postInvalidate();
                // Moves the cursor to the end of the text after the display mode changes, so
                // typing continues after the last character.
                Editable etext = mNewPassword.getText();
                if (etext != null) {
                    Selection.setSelection((Spannable) etext, etext.length());
                }
                break;
            case R.id.confirm_pwd_switch:
                // Same toggle as above, for the confirm password field.
                if (mFlagConfirmPwd) {
                    mConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mConfirmPwdIcon.setImageResource(R.mipmap.icon_biyan);
                } else {
                    mConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mConfirmPwdIcon.setImageResource(R.mipmap.icon_yanj);
                }
                mFlagConfirmPwd = !mFlagConfirmPwd;
                mConfirmPassword.postInvalidate();
                Editable etextConfirm = mConfirmPassword.getText();
                if (etextConfirm != null) {
                    Selection.setSelection((Spannable) etextConfirm, etextConfirm.length());
                }
                break;
            case R.id.register:
                doRegister();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent event) {
        // Only the Done action submits. Returning true for every action consumes the other action
        // keys too.
        if (id == EditorInfo.IME_ACTION_DONE) {
            doRegister();
        }
        return true;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, whose message goes to mError.
     * For example, a 5-character user name "abc12" fails the first check even if every other field
     * is empty. mPresenter.register runs only when all checks pass.
     */
    private void doRegister() {
        mError.setText("");
        if (mUserName.getText().toString().trim().length() < 6 || !CommonUtils.isLetterAndDigit(mUserName.getText().toString().trim())) {
            mError.setText("用户名必须为6~20位字母、数字组合");
        } else if (TextUtils.isEmpty(mPhoneNumber.getText().toString().trim())) {
            mError.setText("手机号不能为空");
        } else if (!mPresenter.checkPhoneNumber(mPhoneNumber)) {
            mError.setText("手机号格式有误");
        } else if (TextUtils.isEmpty(mVerificationCode.getText().toString().trim())) {
            mError.setText("手机验证码为空");
        } else if (mNewPassword.getText().toString().trim().length() < 6 || !CommonUtils.isLetterAndDigit(mNewPassword.getText().toString().trim())) {
            mError.setText("新密码必须为6~20位字母、数字组合");
        } else if (!TextUtils.equals(mConfirmPassword.getText().toString().trim(), mNewPassword.getText().toString().trim())) {
            mError.setText("确认密码与新密码一致");
        } else {
            mPresenter.register();
        }
    }

    /**
     * Completes a successful registration. It saves the user number to the session, builds a
     * merchant UserBean from the response and the typed phone number, makes it the app-wide user,
     * and persists the user, phone number and encrypted password before opening the home screen.
     */
    private void next() {
        // Cancels the countdown. Otherwise, after a tap on the confirm button, the pending
        // runnable would later reach 0 and call next a second time.
        mHandler.removeCallbacks(mRunnable);
        mConfirmDialog.cancel();
        // Relies on mRegisterRspBean, which registerResult sets before the success dialog that
        // leads here is shown.
        SessionUtils.saveUserNo(RegisterActivity.this, mRegisterRspBean.getUsr_no());
        UserBean user = new UserBean();
        user.setRole(UserRole.TYPE_MERCHANT);
        user.setUserNo(mRegisterRspBean.getUsr_no());
        user.setName(mRegisterRspBean.getUsr_nm());
        user.setToken_id(mRegisterRspBean.getToken_id());
        user.setPhone(mPhoneNumber.getText().toString().trim());
        MyApplication.user = user;
        PreferenceUtils.put("user", user);
        PreferenceUtils.put("mobile_no", mPhoneNumber.getText().toString().trim());
        // Stores the confirm field's text through EncryptUtils.encrypt, the same transform
        // getRegisterMap uses for usr_pwd.
        PreferenceUtils.put("passwd", EncryptUtils.encrypt(mConfirmPassword.getText().toString().trim()));
        Intent intent = new Intent(this, MainActivity.class);
        // Starts MainActivity through TaskStackBuilder, which places any parent activities
        // declared for it beneath it in the new task.
        TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities();
    }

    @Override
    public void onError(String error) {
        mError.setText(error);
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }

    private static final int LENGTH_6 = 6;

    @Override
    public Map<String, String> getRegisterMap() {
        // All three maps are built fresh from the current field contents on every call, so they
        // reflect what is typed at that moment.
        Map<String, String> map = new HashMap<>(16);
        map.put("user_name", mUserName.getText().toString().trim());
        map.put("mobile_no", mPhoneNumber.getText().toString().trim());
        map.put("verify_code", mVerificationCode.getText().toString().trim());
        // Sends the confirm field's text, which doRegister has already required to equal the new
        // password after trimming.
        map.put("usr_pwd", EncryptUtils.encrypt(mConfirmPassword.getText().toString().trim()));
        map.put("device_id", Build.SERIAL);
        return map;
    }

    @Override
    public Map<String, String> getImgVerifyMap() {
        Map<String, String> map = new HashMap<>();
        // The phone number is the only parameter for an image code request. myClick checks it
        // before that request is made.
        map.put("mobile_no", mPhoneNumber.getText().toString().trim());
        return map;
    }

    @Override
    public void reflushImgVerity(Bitmap bitmap) {
        mIvVerify.setImageBitmap(bitmap);
    }

    @Override
    public Map<String, String> getVerificationMap() {
        Map<String, String> map = new HashMap<>(16);
        map.put("mobile_no", mPhoneNumber.getText().toString().trim());
        map.put("reset_flag", "3");
        // The image code is sent as typed, without the trim the phone number gets.
        map.put("img_verify", mEtImgVerificationCode.getText().toString());
        return map;
    }

    @Override
    public void registerResult(RegisterRspBean rspBean) {
        // Only a rep code of "000000" takes the success path. Any other code shows the response
        // message in mError through CommonUtils.showErrorMessage.
        if (TextUtils.equals(rspBean.getRepCode(), "000000")) {
            mRegisterRspBean = rspBean;
            mConfirmDialog.show();
            // Resetting before posting makes a second success restart the countdown at 5. The
            // first post fires after one second and shows 4.
            mRecLen = 5;
            mConfirmDialog.setButton(mRecLen + "s后进入首页");
            mHandler.postDelayed(mRunnable, 1000);
        } else {
            CommonUtils.showErrorMessage(rspBean.getRepMsg(), mError);
        }
    }

    @Override
    public void verificationResult(BaseRspBean rspBean) {
        if (TextUtils.equals(rspBean.getRepCode(), "000000")) {
            // The countdown starts only after an accepted response; a failed request leaves the
            // button as it was and shows the message instead.
            mGetVerificationCode.startCountDown();
        } else {
            CommonUtils.showErrorMessage(rspBean.getRepMsg(), mError);
        }
    }

    @OnClick(R.id.iv_verify)
    public void myClick(View v) {
        mError.setText("");
        if (TextUtils.isEmpty(mPhoneNumber.getText().toString().trim())) {
            mError.setText("手机号不能为空");
        } else if (!mPresenter.checkPhoneNumber(mPhoneNumber)) {
            mError.setText("手机号格式有误");
        } else {
            mPresenter.getImgVerify();
        }
    }

    /**
     * Declared last but bound like the others; initViews attaches its change listener.
     */
    @BindView(R.id.checkBox)
    CheckBox checkBox;
}
