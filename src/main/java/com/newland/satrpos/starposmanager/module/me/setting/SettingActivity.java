/*
 * Settings screen. Its rows open the about page, the service agreement, the password-change screen
 * (started for a result) and the system notification pages, and it also holds a voice switch and a
 * notification switch. Logout goes through a ChoiceDialog and then SettingPresenter.loginOut; only
 * after the server reports success does loginOutSucc clear local state and restart at
 * LoginActivity on a fresh task. The notification label and switch are read in initViews and read
 * again in onRestart, so changes made in system settings show up when the user returns.
 */
package com.newland.satrpos.starposmanager.module.me.setting;

import android.content.Context;
import android.content.Intent;
import androidx.core.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.ActivityCollector;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.config.AppConfig;
import com.newland.satrpos.starposmanager.module.login.LoginActivity;
import com.newland.satrpos.starposmanager.module.login.register.AgreementWebViewActivity;
import com.newland.satrpos.starposmanager.module.me.about.AboutActivity;
import com.newland.satrpos.starposmanager.module.me.modifypwd.ModifyPwdActivity;
import com.newland.satrpos.starposmanager.utils.NotificationSettingUtils;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.newland.satrpos.starposmanager.utils.SessionUtils;
import com.newland.satrpos.starposmanager.widget.ChoiceDialog;

public class SettingActivity extends BaseMVPActivity<ISettingView, SettingPresenter> implements View.OnClickListener, ISettingView {

    /**
     * Request code for the password-change screen; onActivityResult branches on the result code it
     * gets back, not on this value.
     */
    private static final int REQUEST_CODE = 1;

    @BindView(R.id.rl_about) RelativeLayout mRlAbout;
    @BindView(R.id.rl_serviceagreement) RelativeLayout mRlServiceAgreement;
    @BindView(R.id.rl_change_pwd) RelativeLayout mRlChangePwd;
    @BindView(R.id.logout) TextView mLogout;
    @BindView(R.id.textView6) TextView mDescribe;
    @BindView(R.id.togBtn) ToggleButton mBtnVoice;

    @BindView(R.id.tab1) RelativeLayout mTab1;
    @BindView(R.id.tab2) RelativeLayout mTab2;
    @BindView(R.id.tab3) RelativeLayout mTab3;
    @BindView(R.id.tv_tab1) TextView mTv_tab1;
    @BindView(R.id.togBtn2) ToggleButton mTogBtn2;
    @BindView(R.id.tv_tab3) TextView mTv_tab3;



    /**
     * Set to this in initViews and used as the Context for the dialog and for starting activities.
     */
    private Context instance;
    private ChoiceDialog mChoiceDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_me_setting;
    }

    @Override
    protected void initViews() {
        setTitle("设置");
        // The label shows whether notifications are enabled for the app, while the switch shows
        // NotificationSettingUtils.isSwitchOn; the two are read separately.
        mTv_tab1.setText(NotificationSettingUtils.isNotificationEnabled(this)?"已开启":"未开启");
        mTogBtn2.setChecked(NotificationSettingUtils.isSwitchOn(this));

        instance = this;
        mRlAbout.setOnClickListener(this);
        mRlServiceAgreement.setOnClickListener(this);
        mRlChangePwd.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTab3.setOnClickListener(this);
        // After toggleNotification runs, the checked state is reset from isSwitchOn, so the switch
        // shows the stored state rather than simply the user's tap.
        mTogBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationSettingUtils.toggleNotification(SettingActivity.this);
                mTogBtn2.setChecked(NotificationSettingUtils.isSwitchOn(SettingActivity.this));
            }
        });

        // The left button only closes the dialog; the right one closes it and asks the server to
        // log out, and local data is cleared only later in loginOutSucc.
        mChoiceDialog = new ChoiceDialog(instance) {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.btn_left:
                        mChoiceDialog.cancel();
                        break;
                    case R.id.btn_right:
                        mChoiceDialog.cancel();
                        mPresenter.loginOut();
                        break;
                    default:
                        break;
                }
            }
        };
        mChoiceDialog.setMsg("是否退出登录？");
        mChoiceDialog.setLeftBtn("取消");
        mChoiceDialog.setRightBtn("退出");

        // The checked state is restored before the listener is attached, so restoring it doesn't
        // write the preference back. The default is true when "switch" was never saved.
        mBtnVoice.setChecked(PreferenceUtils.getBoolean("switch",true));
        mBtnVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.put("switch",isChecked);
            }
        });
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_about:
                intent = new Intent(instance, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_serviceagreement:

                intent = new Intent(instance, AgreementWebViewActivity.class);
                // The agreement page receives its URL from AppConfig as a string extra under this
                // key.
                intent.putExtra("com.alberix.huilaidian.merchant.extra_string", AppConfig.getAgreementUrl());
                startActivity(intent);
                break;
            case R.id.rl_change_pwd:
                // Started for a result, so a successful password change comes back through
                // onActivityResult with result code 1.
                startActivityForResult(new Intent(instance, ModifyPwdActivity.class), REQUEST_CODE);
                break;
            case R.id.logout:
                mChoiceDialog.show();
                break;
            case R.id.tab1:
                NotificationSettingUtils.openNotificationPermissionSetting(this);
                break;
            case R.id.tab3:
                NotificationSettingUtils.openNotificationSettings(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void loginOutSucc() {
        loginOut();
    }

    private void loginOut() {
        // Local logout: clears the session, empties the saved password, and resets the
        // announcement notice flag to false.
        SessionUtils.clearSession(this);
        PreferenceUtils.put("passwd", "");
        PreferenceUtils.put("com.alberix.huilaidian.merchant.extra_announcement_notice",false);
        // This broadcast lets any registered receiver remove the announcement notice that is
        // showing.
        Intent intent = new Intent();
        intent.setAction("com.alberix.huilaidian.merchant.action_remove_announcement_notice");
        sendBroadcast(intent);
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("com.alberix.huilaidian.merchant.extra_logout", true);
        // TaskStackBuilder.startActivities clears the current task and starts LoginActivity, with
        // its parent stack, as a new task, so the back key cannot return to screens from before
        // logout.
        TaskStackBuilder.create((Context) this).addNextIntentWithParentStack(i).startActivities();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is -1, so it cannot collide with case 1; for RESULT_OK only request code 2
        // refreshes the notification switch.
        switch (resultCode){
            case RESULT_OK:
                if(requestCode == 2){
                    mTogBtn2.setChecked(NotificationSettingUtils.isSwitchOn(this));
                }
                break;
            // Reached when ModifyPwdActivity returns 1 after a successful change, once it has
            // already cleared the session and saved password.
            case 1://修改密码成功。返回登录
                startActivity(new Intent(instance, LoginActivity.class));
                ActivityCollector.finishActivity(LoginActivity.class);
                break;
            default:
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Notification settings can change outside the app, so the label and switch are read again
        // whenever this screen comes back.
        mTv_tab1.setText(NotificationSettingUtils.isNotificationEnabled(this)?"已开启":"未开启");
        mTogBtn2.setChecked(NotificationSettingUtils.isSwitchOn(this));
        Log.i("onactivity", "onRestart: ");
    }
}
