/*
 * Login screen that first checks a stored service-agreement flag, then either jumps straight to
 * the main screen when a saved password exists or wires up the manual login form. A tap on the
 * login button or the keyboard's done action validates both fields and asks the presenter to log
 * in. The presenter pulls the credentials back through getLoginMap and answers through loginResult
 * or loginFail. loginResult branches on the response code to the main screen, mobile verification
 * or a first password change, caching the user in MyApplication.user and in preferences. Progress
 * and upgrade callbacks are forwarded to shared utilities and inherited methods.
 */
package com.newland.satrpos.starposmanager.module.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alberix.huilaidian.merchant.dialogs.AgreementDialog;
import com.alberix.huilaidian.merchant.utils.StringUtils;
import com.newland.satrpos.starposmanager.ActivityStack;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.UserBean;
import com.newland.satrpos.starposmanager.model.responsebean.LoginRspBean;
import com.newland.satrpos.starposmanager.module.login.first.FirstModifyPwdActivity;
import com.newland.satrpos.starposmanager.module.login.forget.ForgetPwdActivity;
import com.newland.satrpos.starposmanager.module.login.register.RegisterActivity;
import com.newland.satrpos.starposmanager.module.login.verification.MobileVerificationActivity;
import com.newland.satrpos.starposmanager.module.main.MainActivity;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.EncryptUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.newland.satrpos.starposmanager.widget.ETextWithDelete;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LoginActivity extends BaseMVPActivity<ILoginView, LoginPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, ILoginView {
    @BindView(R.id.userName)
    ETextWithDelete mUserName;
    @BindView(R.id.password)
    ETextWithDelete mPassword;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.forgetPwd)
    TextView mForgetPwd;
    @BindView(R.id.registerLogin)
    TextView mRegisterLogin;
    @BindView(R.id.tv_error)
    TextView mTvError;

    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tb_eye)
    ToggleButton tbEye;

    /**
     * Set from Build.SERIAL by getLoginMap on each login request and forwarded to the mobile
     * verification screen on response code 200013; it is null until the first request.
     */
    private String mDeviceId;

    @Override
    protected int setContentView() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initViews() {
        if (isFinishing()) return; // a copy brought to the front only closes
        setImmersiveStatusBar(true);
        // 没有同意服务协议
        if (!PreferenceUtils.get("AGREEMENT", false)) {
            // The stored flag defaults to false, so a first launch shows the dialog. The answer is
            // saved either way, so declining shows the dialog again on the next launch, while
            // agreeing skips it from then on.
            AgreementDialog showDialog = new AgreementDialog(this);
            showDialog.setOnResultListener(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean t) {
                    PreferenceUtils.put("AGREEMENT", t.booleanValue());
                    if (t) {
                        agreeToService();
                    } else {
                        // Declining closes the screen before agreeToService runs, so this activity
                        // is never added to ActivityStack.
                        LoginActivity.this.finish();
                    }
                    return null;
                }
            });
            showDialog.show();
        } else {
            agreeToService();
        }
    }

    /**
     * Runs once the agreement is accepted: it registers this activity in ActivityStack, restores
     * the last mobile number, and then chooses between auto-login and the manual form.
     */
    private void agreeToService() {

        ActivityStack.getInstance().addActivity(this);

        mUserName.setText(PreferenceUtils.get("mobile_no", ""));

        String passwd = PreferenceUtils.get("passwd", "");
        // loginResult writes this encrypted password on a 000000 response, so its presence hands
        // off to MainActivity with the autologin extra and finishes this screen; none of the
        // listeners below are attached on that path.
        if (!TextUtils.isEmpty(passwd)) {
            mPassword.setText(passwd);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("com.alberix.huilaidian.merchant.extra_autologin", true);
            startActivity(intent);
            finish();
        } else {
            // 检查版本更新
            if (!getIntent().getBooleanExtra("com.alberix.huilaidian.merchant.extra_logout", false)) {
                mPresenter.checkVersion();
            }


            // The form only becomes interactive here, on the manual-login path.
            mLogin.setOnClickListener(this);
            mForgetPwd.setOnClickListener(this);
            mRegisterLogin.setOnClickListener(this);
            mPassword.setOnEditorActionListener(this);

            Glide.with(this).load(R.mipmap.bg).into(mIvBg);

            // When checked, the password is shown as plain text; when unchecked, it is masked
            // again. Until the first toggle, the field keeps the transformation set by the layout.
            tbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        //显示为字符串
                        mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        //显示为圆点
                        mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
            });
        }
    }


    /**
     * Clears any earlier error, then rejects an account or password that is empty or only
     * whitespace with a local message. Only otherwise does it start the presenter's request; both
     * the login button and the keyboard's done action end up here.
     */
    private void doLogin() {

        mTvError.setText("");
        // 判断是否填写账号或密码
        if (TextUtils.isEmpty(mUserName.getText().toString().trim()) || TextUtils.isEmpty(mPassword.getText().toString().trim())) {
            mTvError.setText("账号或密码错误");
            return;
        }
        mPresenter.login();
    }

    /**
     * Called by BaseMVPActivity to obtain the presenter that mPresenter refers to.
     */
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * Dispatches on the view id. Only the three views registered in agreeToService reach here, and
     * any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.login:
                doLogin();
                break;
            case R.id.forgetPwd:
                intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.registerLogin:
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launch flags are read before super.onCreate so that a launcher relaunch of a task
        // already running can be dismissed. Both flags must be set; for example, an intent
        // carrying only FLAG_ACTIVITY_RESET_TASK_IF_NEEDED continues normally.
        int flag = getIntent().getFlags();
        // 应用已在运行时从桌面重新启动，直接结束
        if ((Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT & flag) != 0
                && (Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED & flag) != 0) {
            // Finishing first, so initViews leaves this copy as it is; super.onCreate still runs,
            // as the framework requires.
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Only IME_ACTION_DONE triggers a login, but returning true consumes every editor action from
     * the password field, so no action gets default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            doLogin();
        }
        return true;
    }

    /**
     * 000000 stores the full user, the account and the encrypted password, then replaces this
     * screen with MainActivity. 200013 opens mobile verification, and 200016 stores a partial user
     * and opens the first password change. Any other code shows the server's message in the error
     * view.
     */
    @Override
    public void loginResult(LoginRspBean rspBean) {
        if (TextUtils.equals(rspBean.getRepCode(), "000000")) {
            UserBean userBean = new UserBean();
            userBean.setUserNo(rspBean.getUsr_no());
            userBean.setName(rspBean.getUsr_nm());
            userBean.setToken_id(rspBean.getToken_id());
            userBean.setPhone(rspBean.getMobile());
            // The role and type are set only on this branch; the 200016 branch leaves them unset.
            userBean.setRole(rspBean.getRole());
            userBean.setType(rspBean.getUsr_typ());
            MyApplication.user = userBean;
            // Overwrites the placeholder user that getLoginMap stored just before the request.
            PreferenceUtils.put("user", userBean);
            PreferenceUtils.put("mobile_no", mUserName.getText().toString().trim());
            // This is the value agreeToService later finds in order to skip the form and
            // auto-login.
            PreferenceUtils.put("passwd", EncryptUtils.encrypt(mPassword.getText().toString().trim()));
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (TextUtils.equals(rspBean.getRepCode(), "200013")) {
            // This screen stays open underneath the verification screen, which receives the mobile
            // number from the response and the device id captured during the request.
            Intent intent = new Intent(this, MobileVerificationActivity.class);
            intent.putExtra("mobile_no", rspBean.getMobile());
            // Unlike the stored copy, this is the trimmed password as typed, not passed through
            // EncryptUtils.
            intent.putExtra("passwd", mPassword.getText().toString().trim());
            intent.putExtra("device_id", mDeviceId);
            startActivity(intent);
        } else if (TextUtils.equals(rspBean.getRepCode(), "200016")) {
            UserBean userBean = new UserBean();
            userBean.setUserNo(rspBean.getUsr_no());
            userBean.setName(rspBean.getUsr_nm());
            userBean.setToken_id(rspBean.getToken_id());
            userBean.setPhone(rspBean.getMobile());
            MyApplication.user = userBean;
            PreferenceUtils.put("user", userBean);
            // This screen is not finished, so it remains in the back stack under the password
            // change screen.
            Intent intent = new Intent(this, FirstModifyPwdActivity.class);
            // The typed account is passed here rather than the mobile number from the response,
            // which the other branches use.
            intent.putExtra("mobile_no", mUserName.getText().toString().trim());
            startActivity(intent);
        } else {
            CommonUtils.showMessage(rspBean.getRepMsg(), mTvError);
        }
    }

    /**
     * An empty message leaves whatever error text is already shown unchanged.
     */
    @Override
    public void loginFail(String message) {
        if (!StringUtils.isEmpty(message)) {
            mTvError.setText(message);
        }
    }

    /**
     * Passes the presenter's upgrade result unchanged to the inherited checkUpgradeApp.
     */
    @Override
    public void checkUpgradeResult(boolean isForce, String newFileName, String content) {
        checkUpgradeApp(isForce, newFileName, content);
    }

    /**
     * The BaseView progress hooks map onto the shared LoadingUtils dialog.
     */
    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }

    /**
     * Called by LoginPresenter.login while it builds the request. Before returning the parameters,
     * it replaces MyApplication.user and the stored user with a placeholder that holds only the
     * typed account and an empty token.
     */
    @SuppressLint("HardwareIds")
    @Override
    public Map<String, String> getLoginMap() {
        UserBean userBean = new UserBean();
        userBean.setUserNo(mUserName.getText().toString().trim());
        userBean.setToken_id("");
        MyApplication.user = userBean;
        PreferenceUtils.put("user", userBean);
        // The map holds three entries: the trimmed account, the encrypted trimmed password and the
        // device serial.
        Map<String, String> params = new HashMap<>(16);
        params.put("mobile_no", mUserName.getText().toString().trim());
        params.put("passwd", EncryptUtils.encrypt(mPassword.getText().toString().trim()));
        // Reading Build.SERIAL is why the HardwareIds lint warning is suppressed. The value is
        // kept in mDeviceId so that a 200013 response can forward the same id.
        mDeviceId = Build.SERIAL;
        params.put("device_id", mDeviceId);
        return params;
    }

}
