/*
 * Second login step that confirms the phone number before the main screen opens. It takes the
 * mobile number, password and device id from the launching Intent. The user can load an image
 * captcha and request a verification code, which needs the captcha text, then submit that code.
 * The presenter pulls request parameters from the get...Map methods and reports back through
 * nextResult, verificationResult, reflushImgVerity and onError, all of which write to the views
 * bound here. A successful login stores the user in MyApplication and preferences, closes this and
 * the login screen through ActivityStack, and starts MainActivity.
 */
package com.newland.satrpos.starposmanager.module.login.verification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.newland.satrpos.starposmanager.ActivityStack;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.UserBean;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.LoginRspBean;
import com.newland.satrpos.starposmanager.module.login.LoginActivity;
import com.newland.satrpos.starposmanager.module.main.MainActivity;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.EncryptUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.newland.satrpos.starposmanager.utils.SessionUtils;
import com.newland.satrpos.starposmanager.widget.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

public class MobileVerificationActivity extends BaseMVPActivity<IMobileVerificationView, MobileVerificationPresenter> implements IMobileVerificationView, View.OnClickListener, TextView.OnEditorActionListener {

    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.verification_code)
    EditText mVerificationCode;
    @BindView(R.id.get_verification_code)
    CountDownTimerButton mGetVerificationCode;
    @BindView(R.id.error)
    TextView mError;
    @BindView(R.id.next)
    Button mNext;
    @BindView(R.id.et_img_verification_code)
    EditText mEtImgVerificationCode;
    @BindView(R.id.iv_verify)
    ImageView mIvVerify;

    /**
     * Credentials handed over through Intent extras. Each is null if its extra was absent, and the
     * same values are resent on every next() call.
     */
    private String mMobileNo;
    private String mPasswd;
    private String mDevicId;


    @Override
    protected int setContentView() {
        return R.layout.activity_mobile_verification;
    }

    @Override
    protected void initViews() {
        // Registers with ActivityStack so that nextResult can later finish this screen by class.
        // onBackPressed pairs with it by popping the entry.
        ActivityStack.getInstance().addActivity(this);

        setTitle("手机验证");
        Intent intent = getIntent();
        mMobileNo = intent.getStringExtra("mobile_no");
        mPasswd = intent.getStringExtra("passwd");
        mDevicId = intent.getStringExtra("device_id");
        mPhoneNumber.setText(mMobileNo);
        mGetVerificationCode.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mVerificationCode.setOnEditorActionListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityStack.getInstance().popActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_code:
                // The verification-code request carries the image captcha text, so it is not sent
                // while that field is empty. The text is not trimmed here, so an entry made only
                // of spaces passes this check.
                if (TextUtils.isEmpty(mEtImgVerificationCode.getText().toString())) {
                    mError.setText("请输入图片验证码");
                    return;
                }
                mPresenter.verification();
                break;
            case R.id.next:
                next();
                break;
            default:
        }
    }

    /**
     * Clears any earlier error, then submits only when the trimmed code is non-empty. Both the
     * Next button and the keyboard Done action end here.
     */
    private void next() {
        mError.setText("");
        if ("".equals(mVerificationCode.getText().toString().trim())) {
            mError.setText("验证码为空");
            return;
        }
        mPresenter.next();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action on the code field submits. Returning true for every action marks
        // the event as handled.
        switch (v.getId()) {
            case R.id.verification_code:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    next();
                }
                break;
            default:
        }
        return true;
    }

    @Override
    public MobileVerificationPresenter createPresenter() {
        return new MobileVerificationPresenter();
    }

    @Override
    public Map<String, String> getNextMap() {
        // Sends the password encrypted through EncryptUtils. The code is trimmed the same way as
        // in the emptiness check in next().
        Map<String, String> nextMap = new HashMap<>(16);
        nextMap.put("mobile_no", mMobileNo);
        nextMap.put("passwd", EncryptUtils.encrypt(mPasswd));
        nextMap.put("device_id", mDevicId);
        nextMap.put("verify_code", mVerificationCode.getText().toString().trim());
        return nextMap;
    }

    @Override
    public Map<String, String> getVerificationMap() {
        Map<String, String> loginMap = new HashMap<>(16);
        // The captcha text goes out untrimmed, together with the phone number.
        loginMap.put("img_verify", mEtImgVerificationCode.getText().toString());
        loginMap.put("mobile_no", mMobileNo);
        return loginMap;
    }

    @Override
    public Map<String, String> getImgVerifyMap() {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("mobile_no", mMobileNo);
        return loginMap;
    }

    @Override
    public void nextResult(LoginRspBean rspBean) {
        // Only a repCode of "000000" counts as success. Any other code shows the server message in
        // mError.
        if (TextUtils.equals(rspBean.getRepCode(), "000000")) {
            SessionUtils.saveUserNo(this, rspBean.getUsr_no());
            UserBean user = new UserBean();
            user.setUserNo(rspBean.getUsr_no());
            user.setName(rspBean.getUsr_nm());
            user.setToken_id(rspBean.getToken_id());
            user.setPhone(rspBean.getMobile());
            user.setRole(rspBean.getRole());
            user.setType(rspBean.getUsr_typ());
            // The user is kept both in memory and in preferences, alongside the phone number and
            // the encrypted password.
            MyApplication.user = user;
            PreferenceUtils.put("user", user);
            PreferenceUtils.put("mobile_no", mMobileNo);
            PreferenceUtils.put("passwd", EncryptUtils.encrypt(mPasswd));
            // Both screens are closed through ActivityStack by class before MainActivity starts.
            ActivityStack.getInstance().finishActivity(MobileVerificationActivity.class);
            ActivityStack.getInstance().finishActivity(LoginActivity.class);
            startActivity(new Intent(this, MainActivity.class));
        } else {
            CommonUtils.showErrorMessage(rspBean.getRepMsg(), mError);
        }
    }

    @Override
    public void verificationResult(BaseRspBean verificationRspBean) {
        if (TextUtils.equals(verificationRspBean.getRepCode(), "000000")) {
            // The countdown on the code button starts only after the server accepts the request.
            mGetVerificationCode.startCountDown();
        } else {
            CommonUtils.showErrorMessage(verificationRspBean.getRepMsg(), mError);
        }
    }

    @Override
    public void onError(String err) {
        mError.setText(err);
    }

    @Override
    public void showProgress() {
        LoadingUtils.showLoading(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.hideLoading();
    }

    /**
     * Tapping the captcha image clears the error and loads a new captcha. This handler is wired
     * through the binding class rather than through setOnClickListener in initViews.
     */
    @OnClick(R.id.iv_verify)
    public void myClick(View view) {
        mError.setText("");
        mPresenter.getImgVerify();
    }

    @Override
    public void reflushImgVerity(Bitmap bitmap) {
        mIvVerify.setImageBitmap(bitmap);
    }
}
