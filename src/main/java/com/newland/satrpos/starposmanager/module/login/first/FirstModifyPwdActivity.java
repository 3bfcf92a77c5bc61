/*
 * Screen where a user with a known mobile number sets a new password and is then signed in with
 * it. Tapping the image fetches an image captcha. With that code typed, the code button asks for
 * an SMS code and starts a countdown on success. Confirm validates the fields and requests the
 * reset, and the success dialog's button then triggers a login. The presenter reads request data
 * back through the get...Map methods, so each map reflects the fields at the moment of the
 * request, and mMobileNo is used in all four maps.
 */
package com.newland.satrpos.starposmanager.module.login.first;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.newland.satrpos.starposmanager.module.login.verification.MobileVerificationActivity;
import com.newland.satrpos.starposmanager.module.main.MainActivity;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.EncryptUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.newland.satrpos.starposmanager.utils.SessionUtils;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.ConfirmDialog;
import com.newland.satrpos.starposmanager.widget.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

public class FirstModifyPwdActivity extends BaseMVPActivity<IFirstModifyPwdView, FirstModifyPwdPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, IFirstModifyPwdView {
     @BindView(R.id.et_img_verification_code)
     EditText mEtImgVerificationCode;
     @BindView(R.id.iv_verify)
     ImageView mIvVerify;
     /**
      * Created in initViews. Its confirm button is what starts the login, so ResetPwdResult relies
      * on initViews having run.
      */
     private ConfirmDialog mConfirmDialog;
     @BindView(R.id.get_verification_code)
     CountDownTimerButton mGetVerificationCode;
     @BindView(R.id.verification_code)
     EditText mVerificationCode;
     @BindView(R.id.new_password)
     ClearableEditText mNewPassword;
     @BindView(R.id.confirm_password)
     ClearableEditText mConfirmPassword;
     @BindView(R.id.confirm)
     Button mConfirm;
     @BindView(R.id.tv_error)
     TextView mError;
     /**
      * Read from the launching intent's "mobile_no" extra. getStringExtra gives null when the
      * extra is absent, and that null is then put into every request map.
      */
     private String mMobileNo;

     /**
      * Shared by the confirm button and the keyboard Done action. Checks run in order and stop at
      * the first failure, leaving only that message in mError. Example: SMS code "1234" with new
      * and confirm both "abc12" passes the first check and fails the second, because the trimmed
      * length 5 is under 6.
      */
     private void doConfirm() {
          mError.setText("");
          if (TextUtils.isEmpty(mVerificationCode.getText().toString().trim())) {
               mError.setText("手机验证码为空");
               return;
          }
          // Both checks use the trimmed text, so leading and trailing spaces never count toward
          // the length or reach CommonUtils.isPasswordValid.
          if (mNewPassword.getText().toString().trim().length() < 6 || !CommonUtils.isPasswordValid(mNewPassword.getText().toString().trim())) {
               mError.setText("新密码必须为6~20位字母、数字组合");
               return;
          }
          // Passing this check is what lets getResetPwdMap send the confirm field in place of the
          // new password.
          if (!TextUtils.equals(mConfirmPassword.getText().toString().trim(), mNewPassword.getText().toString().trim())) {
               mError.setText("确认密码与原密码不符");
               return;
          }
          mPresenter.resetPwd();
     }

     @Override
     public void ResetPwdResult(BaseRspBean baseRspBean) {
          // Only a repCode of exactly "000000" counts as success here and in the other result
          // handlers. Any other code puts the server's message in mError.
          if (TextUtils.equals(baseRspBean.getRepCode(), "000000")) {
               mConfirmDialog.show();
          } else {
               CommonUtils.showError(baseRspBean.getRepMsg(), mError);
          }
     }

     @Override
     public void VerificationResult(BaseRspBean baseRspBean) {
          if (TextUtils.equals(baseRspBean.getRepCode(), "000000")) {
               // The countdown starts only after the server accepts the SMS request, not on the
               // tap itself.
               mGetVerificationCode.startCountDown();
          } else {
               CommonUtils.showError(baseRspBean.getRepMsg(), mError);
          }
     }

     @Override
     public FirstModifyPwdPresenter createPresenter() {
          return new FirstModifyPwdPresenter();
     }


     @Override
     public Map<String, String> getImgVerifyMap() {
          Map<String, String> map = new HashMap<>();
          map.put("mobile_no", mMobileNo);
          return map;
     }

     /**
      * Besides building the map, this replaces the global user with one holding just the mobile
      * number and an empty token, and persists it. Each login attempt therefore starts from that
      * state before any response arrives.
      */
     @SuppressLint("HardwareIds")
     @Override
     public Map<String, String> getLoginMap() {
          UserBean userBean = new UserBean();
          userBean.setUserNo(mMobileNo);
          userBean.setToken_id("");
          MyApplication.user = userBean;
          //持久化用户信息
          PreferenceUtils.put("user", userBean);
          Map<String, String> map = new HashMap<>(16);
          map.put("mobile_no", mMobileNo);
          // The password is sent through EncryptUtils.encrypt, the same form that loginResult
          // stores and forwards.
          map.put("passwd", EncryptUtils.encrypt(mNewPassword.getText().toString().trim()));
          map.put("device_id", Build.SERIAL);
          return map;
     }

     @Override
     public Map<String, String> getResetPwdMap() {
          Map<String, String> map = new HashMap<>(16);
          map.put("mobile_no", mMobileNo);
          map.put("verify_code", mVerificationCode.getText().toString().trim());
          map.put("usr_pwd", EncryptUtils.encrypt(mConfirmPassword.getText().toString().trim()));
          return map;
     }

     @Override
     public Map<String, String> getVerificationMap() {
          Map<String, String> map = new HashMap<>(16);
          map.put("mobile_no", mMobileNo);
          // The image code is sent untrimmed, while the SMS code and passwords are trimmed.
          map.put("img_verify", mEtImgVerificationCode.getText().toString());
          map.put("reset_flag", "1");
          return map;
     }

     @Override
     public void hideProgress() {
          LoadingUtils.dismiss();
     }


     @Override
     protected void initViews() {
          setTitle("修改密码");
          // Pushed here, then popped in onBackPressed, or finished by class after a successful
          // login.
          ActivityStack.getInstance().push(this);
          mMobileNo = getIntent().getStringExtra("mobile_no");
          mGetVerificationCode.setOnClickListener(this);
          mConfirm.setOnClickListener(this);
          mConfirmPassword.setOnEditorActionListener(this);
          // The dialog reacts only to the view with id R.id.confirm, and closes itself before the
          // login request is sent.
          mConfirmDialog = new ConfirmDialog(this) {
               @Override
               public void onClick(View v) {
                    if (v.getId() == R.id.confirm) {
                         mConfirmDialog.cancel();
                         mPresenter.login();
                    }
               }
          };
          mConfirmDialog.setMsg("密码修改成功");
          mConfirmDialog.setButton("确定");
     }

     @SuppressLint("HardwareIds")
     @Override
     public void loginResult(LoginRspBean loginRspBean) {
          // On success, the full user from the response replaces the placeholder set in
          // getLoginMap. It is persisted together with the mobile number and the encrypted
          // password, MainActivity is started, and then both this screen and LoginActivity are
          // finished.
          if (TextUtils.equals(loginRspBean.getRepCode(), "000000")) {
               SessionUtils.saveUserNo(this, loginRspBean.getUsr_no());
               UserBean userBean1 = new UserBean();
               userBean1.setUserNo(loginRspBean.getUsr_no());
               userBean1.setName(loginRspBean.getUsr_nm());
               userBean1.setToken_id(loginRspBean.getToken_id());
               userBean1.setPhone(loginRspBean.getMobile());
               userBean1.setRole(loginRspBean.getRole());
               userBean1.setType(loginRspBean.getUsr_typ());
               MyApplication.user = userBean1;
               //持久化用户信息
               PreferenceUtils.put("user", userBean1);
               PreferenceUtils.put("mobile_no", mMobileNo);
               PreferenceUtils.put("passwd", EncryptUtils.encrypt(mConfirmPassword.getText().toString().trim()));
               startActivity(new Intent(this, MainActivity.class));
               ActivityStack.getInstance().finish(FirstModifyPwdActivity.class);
               ActivityStack.getInstance().finish(LoginActivity.class);
          } else if (TextUtils.equals(loginRspBean.getRepCode(), "200013")) {
               Intent intent = new Intent(this, MobileVerificationActivity.class);
               intent.putExtra("mobile_no", loginRspBean.getMobile());
               intent.putExtra("passwd", EncryptUtils.encrypt(mConfirmPassword.getText().toString().trim()));
               intent.putExtra("device_id", Build.SERIAL);
               startActivity(intent);
          } else {
               // Other failures appear as a toast rather than in mError.
               CommonUtils.showToast(loginRspBean.getRepMsg());
          }
     }

     /**
      * Tapping the captcha image clears any error and asks for a new image. The binding class
      * wraps this call in a debouncing listener.
      */
     @OnClick({R.id.iv_verify})
     public void myClick(View view) {
          switch (view.getId()) {
               case R.id.iv_verify:
                    mError.setText("");
                    mPresenter.getImgVerify();
                    break;
          }
     }

     @Override
     public void onBackPressed() {
          super.onBackPressed();
          // Removes the entry pushed in initViews when the user backs out.
          ActivityStack.getInstance().pop();
     }

     @Override
     public void onClick(View v) {
          switch (v.getId()) {
               case R.id.get_verification_code:
                    mError.setText("");
                    // Only emptiness of the raw text is checked, so a code made of spaces still
                    // reaches the request.
                    if (TextUtils.isEmpty(mEtImgVerificationCode.getText().toString())) {
                         mError.setText("请输入图片验证码");
                         return;
                    }
                    mPresenter.verification();
                    break;
               case R.id.confirm:
                    doConfirm();
                    break;
          }
     }

     @Override
     public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          switch (actionId) {
               case EditorInfo.IME_ACTION_DONE:
                    doConfirm();
                    break;
          }
          // Returns true for every action, so the editor action is consumed even when it is not
          // Done.
          return true;
     }

     @Override
     public void onError(String message) {
          mError.setText(message);
     }

     @Override
     public void reflushImgVerity(Bitmap bitmap) {
          mIvVerify.setImageBitmap(bitmap);
     }

     @Override
     protected int setContentView() {
          return R.layout.activity_first_modify_pwd;
     }

     @Override
     public void showProgress() {
          LoadingUtils.show(this);

     }
}
