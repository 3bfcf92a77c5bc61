/*
 * Screen where a logged-in user changes their password. modifyPwd checks the three fields locally.
 * Only when all checks pass does it ask ModifyPwdPresenter to send the request, and the presenter
 * reads the encrypted passwords back through getModifyPwdMap. The reply arrives in
 * modifyPwdResult. On the success code a confirm dialog appears, and its button clears the local
 * session and saved password, sets result code 1 for the caller, and finishes this screen through
 * ActivityStack. Validation runs from either the confirm button or the keyboard's Done action on
 * the confirm field.
 */
package com.newland.satrpos.starposmanager.module.me.modifypwd;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.ActivityStack;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.EncryptUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.newland.satrpos.starposmanager.utils.SessionUtils;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseMVPActivity<IModifyPwdView, ModifyPwdPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, IModifyPwdView {

    /**
     * Result code sent back to the caller after a successful change; SettingActivity's
     * onActivityResult sends the user to LoginActivity when it receives 1.
     */
    private static final int RESULT_CODE = 1;

    @BindView(R.id.et_old_pwd) ClearableEditText mEtOldPwd;
    @BindView(R.id.et_new_pwd) ClearableEditText mEtNewPwd;
    @BindView(R.id.et_confirm_pwd) ClearableEditText mEtConfirmPwd;
    @BindView(R.id.tv_error) TextView mTvError;
    @BindView(R.id.confirm) Button mConfirm;

    private ConfirmDialog mConfirmDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initViews() {
        // Pushed here so the success dialog can later finish this screen through
        // ActivityStack.finishActivity; onBackPressed pops it again.
        ActivityStack.getInstance().pushActivity(this);
        setTitle("修改密码");
        mConfirm.setOnClickListener(this);
        mEtConfirmPwd.setOnEditorActionListener(this);

        // Built once and shown only from modifyPwdResult on the success code, so the cleanup
        // inside runs only after the server accepted the change.
        mConfirmDialog = new ConfirmDialog(this) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirm:
                        mConfirmDialog.cancel();
                        // The session is cleared and the saved "passwd" preference emptied before
                        // returning, so the caller finds the user logged out.
                        SessionUtils.clearSession(getContext());
                        PreferenceUtils.put("passwd","");

                        Intent intent = new Intent();
                        // The result must be set before the activity finishes, or the caller would
                        // not receive code 1.
                        ModifyPwdActivity.this.setResult(RESULT_CODE,intent);
                        ActivityStack.getInstance().finishActivity(ModifyPwdActivity.class);
                        break;
                    default:
                        break;
                }
            }
        };
        mConfirmDialog.setMsg("密码修改成功");
        mConfirmDialog.setButton("确定");
    }

    @Override
    public ModifyPwdPresenter createPresenter() {
        return new ModifyPwdPresenter();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Balances the pushActivity call made in initViews when the user leaves with the back key.
        ActivityStack.getInstance().popActivity();
    }

    @Override
    public void showProgress() {
        LoadingUtils.showLoading(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                modifyPwd();
                break;
            default:
                break;
        }
    }

    @Override
    public Map<String, String> getModifyPwdMap() {
        // The new password is taken from the confirm field, which modifyPwd has already required
        // to equal the new-password field after trimming. Both values are trimmed before
        // encryption, so an entry of " abc123 " is sent as "abc123".
        Map<String, String> map = new HashMap<String,String>(16);
        map.put("passwd", EncryptUtils.encrypt(mEtOldPwd.getText().toString().trim()));
        map.put("new_passwd", EncryptUtils.encrypt(mEtConfirmPwd.getText().toString().trim()));
        return map;
    }

    private void modifyPwd(){
        // Clears any earlier message, so a run that passes every check leaves no stale error on
        // screen.
        mTvError.setText("");

        // For the old password only the length is checked: "12345" (5 characters after trimming)
        // is rejected, and any 6 or more characters pass to the server.
        if(mEtOldPwd.getText().toString().trim().length() < 6){
            mTvError.setText("旧密码格式有误");
            return;
        }

        // Needs at least 6 trimmed characters and a pass from CommonUtils.isValidPwd; any upper
        // limit or character rule beyond the length comes from isValidPwd.
        if(mEtNewPwd.getText().toString().trim().length() < 6 || !CommonUtils.isValidPwd(mEtNewPwd.getText().toString().trim())){
            mTvError.setText("新密码必须为6~20位字母、数字组合");
            return;
        }

        // Compared after trimming, so "abc123" and "abc123 " count as matching.
        if(!mEtNewPwd.getText().toString().trim().equals(mEtConfirmPwd.getText().toString().trim())){
            mTvError.setText("确认密码与原密码不符");
            return;
        }

        // The presenter pulls the field values itself through getModifyPwdMap, so nothing is
        // passed here.
        mPresenter.modifyPwd();
    }

    @Override
    public void modifyPwdResult(BaseRspBean bean) {
        // "000000" is the success code; TextUtils.equals returns false for a null repCode, so a
        // missing code falls to the error branch.
        if(TextUtils.equals(bean.getRepCode(),"000000")){
            mConfirmDialog.show();
        }else{
            // Any other code shows the server's message in the same error line used by the local
            // checks.
            CommonUtils.showError(bean.getRepMsg(),mTvError);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.et_confirm_pwd:

                // Only the Done action starts validation; other editor actions on this field do
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    modifyPwd();
                }

                break;
            default:
                break;
        }
        // Returning true marks every action as handled, so the platform's default handling for it
        // is skipped.
        return true;
    }
}
