/*
 * Screen for resetting a forgotten password in three network steps run through ForgetPwdPresenter.
 * Tapping the image fetches a picture code for the entered account, the send button asks for a
 * phone code using that picture code, and confirm submits the new password. Each handler checks
 * the form first and writes the first failing rule into the single error TextView, which it clears
 * at the start. The presenter pulls request parameters back through the get...Map methods and
 * hands responses to the matching result methods, so the two share only what the view fields hold
 * at call time.
 */
package com.newland.satrpos.starposmanager.module.login.forget;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.EncryptUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends BaseMVPActivity<IForgetPwdView, ForgetPwdPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, IForgetPwdView {


    /**
     * Minimum trimmed length for a new password. Because of the short-circuit in doConfirm,
     * anything shorter is rejected before CommonUtils.isPasswordValid is called.
     */
    private static final int LENGTH_6 = 6;
    @BindView(R.id.account)
    ClearableEditText mAccount;
    @BindView(R.id.get_verification_code)
    CountDownTimerButton mGetVerificationCode;
    @BindView(R.id.verification_code)
    EditText mVerificationCode;
    @BindView(R.id.new_password)
    EditText mNewPassword;
    @BindView(R.id.confirm_password)
    EditText mConfirmPassword;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.new_pwd_icon)
    ImageView mNewPwdIcon;
    @BindView(R.id.new_pwd_switch)
    RelativeLayout mNewPwdSwitch;
    @BindView(R.id.confirm_pwd_icon)
    ImageView mConfirmPwdIcon;
    @BindView(R.id.confirm_pwd_switch)
    RelativeLayout mConfirmPwdSwitch;
    @BindView(R.id.tv_error)
    TextView mError;
    @BindView(R.id.et_img_verification_code)
    EditText mEtImgVerificationCode;
    @BindView(R.id.iv_verify)
    ImageView mIvVerify;//显示图片的ImageView控件

    /**
     * Flips on each tap of its switch. While false, the next tap reveals the text; while true, it
     * masks it again.
     */
    private boolean mFlagNewPwd;
    /**
     * Same role as mFlagNewPwd, for the confirm field.
     */
    private boolean mFlagConfirmPwd;


    @Override
    protected void initViews() {
        setTitle("忘记密码");
        mGetVerificationCode.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mNewPwdSwitch.setOnClickListener(this);
        mConfirmPwdSwitch.setOnClickListener(this);
        mConfirmPassword.setOnEditorActionListener(this);
    }

    /**
     * Needs a non-empty account because getImgVerifyMap sends the account as mobile_no.
     */
    @OnClick({R.id.iv_verify})
    public void myClick(View view) {
        mError.setText("");
        if (TextUtils.isEmpty(mAccount.getText().toString().trim())) {
            mError.setText("账号为空");
            return;
        }
        mPresenter.getImgVerify();
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_forget;
    }

    @Override
    public ForgetPwdPresenter createPresenter() {
        return new ForgetPwdPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_code: {
                mError.setText("");
                if ("".equals(mAccount.getText().toString().trim())) {
                    mError.setText("账号为空");
                } else if (!TextUtils.isEmpty(mEtImgVerificationCode.getText().toString())) {
                    mPresenter.verification();
                } else {
                    mError.setText("请输入图片验证码");
                }
                break;
            }
            // Example: with mFlagNewPwd false, a tap installs HideReturnsTransformationMethod so
            // the characters show and the icon changes, then the flag becomes true; the next tap
            // masks them again.
            case R.id.new_pwd_switch:
                if (mFlagNewPwd) {
                    mNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mNewPwdIcon.setImageResource(R.mipmap.icon_biyan);
                } else {
                    mNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mNewPwdIcon.setImageResource(R.mipmap.icon_yanj);
                }
                mFlagNewPwd = !mFlagNewPwd;
                mNewPassword.postInvalidate();
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                Editable editable = mNewPassword.getText();
                if (editable != null) {
                    Selection.setSelection(editable, editable.length());
                }
                break;
            // Same toggle as above, using the confirm field's own flag and icon.
            case R.id.confirm_pwd_switch:
                if (mFlagConfirmPwd) {
                    mConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mConfirmPwdIcon.setImageResource(R.mipmap.icon_biyan);
                } else {
                    mConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mConfirmPwdIcon.setImageResource(R.mipmap.icon_yanj);
                }
                mFlagConfirmPwd = !mFlagConfirmPwd;
                mConfirmPassword.postInvalidate();
                Editable editable2 = mConfirmPassword.getText();
                if (editable2 != null) {
                    Selection.setSelection(editable2, editable2.length());
                }
                break;
            case R.id.confirm:
                doConfirm();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: account, phone code, new password length
     * and format, then confirm equal to new after trimming. Only when all pass is resetPwd called,
     * and the presenter then reads the fields again through getResetPwdMap.
     */
    private void doConfirm() {
        mError.setText("");
        if (TextUtils.isEmpty(mAccount.getText().toString().trim())) {
            mError.setText("账号为空");
        } else if (TextUtils.isEmpty(mVerificationCode.getText().toString().trim())) {
            mError.setText("手机验证码为空");
        } else if (mNewPassword.getText().toString().trim().length() < LENGTH_6 || !CommonUtils.isPasswordValid(mNewPassword.getText().toString().trim())) {
            mError.setText("新密码必须为6~20位字母、数字组合");
        } else if (!TextUtils.equals(mConfirmPassword.getText().toString().trim(), mNewPassword.getText().toString().trim())) {
            mError.setText("确认密码与原密码不符");
        } else {
            mPresenter.resetPwd();
        }
    }

    /**
     * Returns true for every action id, so the event counts as handled even when it is not the
     * done action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                doConfirm();
                break;
        }
        return true;
    }


    @Override
    public void showProgress() {
        LoadingUtils.show(this);

    }

    @Override
    public void hideProgress() {
        LoadingUtils.hide();
    }

    @Override
    public void onError(String error) {
        mError.setText(error);

    }

    @Override
    public Map<String, String> getVerificationMap() {
        // reset_flag is fixed for this screen. The account is trimmed but the picture code is sent
        // exactly as typed.
        Map<String, String> mapVerification = new HashMap<>(16);
        mapVerification.put("mobile_no", mAccount.getText().toString().trim());
        mapVerification.put("reset_flag", "1");//重置
        mapVerification.put("img_verify", mEtImgVerificationCode.getText().toString());
        return mapVerification;
    }

    @Override
    public void verificationResult(BaseRspBean baseRspBean) {
        // Only the response code "000000" starts the send button's countdown. Any other code
        // passes the server message and the error view to CommonUtils.showError.
        if (TextUtils.equals(baseRspBean.getRepCode(), "000000")) {
            mGetVerificationCode.startCountDown();
        } else {
            CommonUtils.showError(baseRspBean.getRepMsg(), mError);
        }
    }

    @Override
    public Map<String, String> getImgVerifyMap() {
        Map<String, String> mapVerification = new HashMap<>();
        mapVerification.put("mobile_no", mAccount.getText().toString().trim());
        return mapVerification;
    }

    @Override
    public void reflushImgVerity(Bitmap bitmap) {
        mIvVerify.setImageBitmap(bitmap);
    }

    @Override
    public Map<String, String> getResetPwdMap() {
        Map<String, String> map = new HashMap<>(16);
        map.put("mobile_no", mAccount.getText().toString().trim());
        map.put("verify_code", mVerificationCode.getText().toString().trim());
        // The confirm field is the one encrypted. doConfirm has already required it to equal the
        // new password after trimming.
        map.put("usr_pwd", EncryptUtils.encrypt(mConfirmPassword.getText().toString().trim()));
        return map;
    }

    @Override
    public void resetPwdResult(BaseRspBean baseRspBean) {
        // On "000000" a toast is shown and the screen closes. Otherwise the message goes to the
        // error view.
        if (TextUtils.equals(baseRspBean.getRepCode(), "000000")) {
            ToastUtils.show("密码修改成功");
            finish();
        } else {
            CommonUtils.showError(baseRspBean.getRepMsg(), mError);
        }
    }
}
