/*
 * Shows the signed-in user's profile tab and keeps MyApplication.user in step with the server.
 * initViews wires the rows, hides the settlement row for operators, requests the profile through
 * MePresenter and registers a broadcast receiver that repeats the request. qryPerPageResult merges
 * the returned phone, name and head-image id into the user, saves it under the "user" preference
 * key and fills the text views. The head picture round-trips through ChangeHeadPicActivity with
 * request code 10001.
 */
package com.newland.satrpos.starposmanager.module.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alberix.huilaidian.merchant.balance.main.BalanceActivity;
import com.alberix.huilaidian.merchant.settle.set.SettleSetActivity;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.model.QryPerPageRspBean;
import com.newland.satrpos.starposmanager.model.UserBean;
import com.newland.satrpos.starposmanager.model.responsebean.QryIntegralBalanceRspBean;
import com.newland.satrpos.starposmanager.module.main.MainActivity;
import com.newland.satrpos.starposmanager.module.me.headpic.ChangeHeadPicActivity;
import com.newland.satrpos.starposmanager.module.me.setting.SettingActivity;
import com.newland.satrpos.starposmanager.utils.ClickUtils;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.CircleImageView;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * module me.
 */
public class MeFragment extends BaseMVPFragment<IMeView, MePresenter> implements View.OnClickListener, IMeView {

    @BindView(R.id.mobile_no)
    TextView mMobileNo;
    @BindView(R.id.tot_cnt)
    TextView mTotCnt;
    @BindView(R.id.tot_merc)
    TextView mTotMerc;
    @BindView(R.id.rl_setting)
    View mRlSetting;
    @BindView(R.id.rl_settle)
    View mRlSettle;
    @BindView(R.id.me_mypic_iv)
    CircleImageView mIvHead;
    @BindView(R.id.rl_balance_of_account)
    View mRlBalanceOfAccount;

    /**
     * 0-based index of the current head picture, or -1 when none is known. It is sent to the
     * picker as the icon_id extra so a tile can be preselected.
     */
    private int mImageId = -1;

    @Override
    protected int setContentView() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews() {
        Logger.d("MeFragment Create>>>>>>>>>>>>>>>>>>>>>>>");

        mRlSetting.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mRlBalanceOfAccount.setOnClickListener(this);

        // Operators get no settlement row, and the click listener is set only in the other branch.
        // So the rl_settle case in onClick is reached only for non-operator users.
        if (MyApplication.user.isOperator()) {
            mRlSettle.setVisibility(View.GONE);
        } else {
            mRlSettle.setVisibility(View.VISIBLE);
            mRlSettle.setOnClickListener(this);
        }

        refresh();


        // Three actions are registered, but the receiver below acts only on the init-home-adapter
        // action. The other two are just logged.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alberix.huilaidian.merchant.action_add_announcement_notice");
        intentFilter.addAction("com.alberix.huilaidian.merchant.action_remove_announcement_notice");
        intentFilter.addAction("com.alberix.huilaidian.merchant.action_init_home_adapter");
        instance.registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        if ("envP".equalsIgnoreCase("envT")) {
            // only in the test environment
            mTotCnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    debug.env.test.EnvTestTools.onTotCntClick();
                }
            });
            mTotMerc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    debug.env.test.EnvTestTools.onTotMercClick();
                }
            });
        }
    }

    /**
     * Re-runs refresh() when the home adapter is initialised, so the profile and totals here
     * follow that event. A null action is ignored.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                Logger.d(action);
                switch (action) {
                    case "com.alberix.huilaidian.merchant.action_init_home_adapter":
                        refresh();
                        break;
                }
            }
        }
    };

    /**
     * on activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used when launching ChangeHeadPicActivity in onClick. A
        // cancelled result, or any other result, leaves the picture as it is.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            int select = data.getIntExtra("select", -1);
            if (select != -1) {
                mImageId = select;
                CommonUtils.setHeadImage(mIvHead, mImageId);

                // 修改头像成功，把头像id更新到user上
                UserBean user = MyApplication.user;
                // The picker returns a 0-based index, but the stored image id is 1-based, matching
                // the icon_id the picker sends to the server. For example, select 2 is saved as
                // "3".
                user.setImage(String.valueOf(mImageId + 1));
                MyApplication.user = user;
                // Writes under the same "user" key that qryPerPageResult writes to.
                PreferenceUtils.putObject("user", user);
            }
        }
    }

    /**
     * on click.
     */
    @Override
    public void onClick(View v) {
        if (!ClickUtils.isClickable()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.me_mypic_iv:
                intent = new Intent(instance, ChangeHeadPicActivity.class);
                intent.putExtra("icon_id", mImageId);
                startActivityForResult(intent, 10001);
                break;
            case R.id.rl_balance_of_account:    // 账户余额

                MainActivity activity = null;
                // Balance opens only when the host is MainActivity and it reports a merchant list.
                // Any other host, or no list, gives a toast instead.
                if (getActivity() instanceof MainActivity) {
                    activity = (MainActivity) getActivity();
                }
                if (activity != null && activity.isHasMrchList()) {
                    intent = new Intent(instance, BalanceActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show((CharSequence) "未绑定商户");
                }

                break;
            case R.id.rl_setting:
                intent = new Intent(instance, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_settle:    // 结算设置，是否有商户的判断
                MainActivity mainActivity = null;
                if (getActivity() instanceof MainActivity) {
                    mainActivity = (MainActivity) getActivity();
                }
                if (mainActivity != null && mainActivity.isHasMrchList()) {
                    // Same host and merchant-list check as the balance row. The settlement screen
                    // is started with a null second argument.
                    SettleSetActivity.Companion.start(instance, null);
                } else {
                    ToastUtils.show((CharSequence) "未绑定商户");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter();
    }

    @Override
    public void qryPerPageResult(QryPerPageRspBean bean) {
        // Only reply code "000000" counts as success. Any other code shows the server message and
        // leaves the user and the views untouched.
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            UserBean user = MyApplication.user;
            String moblNo;
            String phoneNo;
            String oldMobile;

            phoneNo = bean.getMobile_no();
            moblNo = bean.getMbl_no();

            // A phone that is blank after trimming, such as "  ", is not copied, so an earlier
            // stored phone survives. The name is copied whenever it is non-empty.
            if (!TextUtils.isEmpty(phoneNo) && !"".equals(phoneNo.trim())) {
                user.setPhone(phoneNo);
            }
            if (!TextUtils.isEmpty(moblNo)) {
                user.setName(moblNo);
            }

            // The display reads back from the merged user, so a field missing from this response
            // still shows its earlier value. The phone wins, and the name appears only when the
            // stored phone is blank.
            oldMobile = user.getPhone();
            moblNo = user.getName();
            if (!TextUtils.isEmpty(oldMobile) && !"".equals(oldMobile.trim())) {
                mMobileNo.setText(oldMobile);
            } else if (!TextUtils.isEmpty(moblNo)) {
                mMobileNo.setText(moblNo);
            }

            // 更换头像
            String icon_id = bean.getImage();
            mImageId = CommonUtils.loadHeadImage(mIvHead, icon_id, mImageId);

            // 把后台返回的最新的头像id，更新到本地
            if (!TextUtils.equals(icon_id, MyApplication.user.getImage())) {
                user.setImage(icon_id);
            }

            MyApplication.user = user;
            PreferenceUtils.putObject("user", user);

            mTotCnt.setText(bean.getTot_cnt());
            mTotMerc.setText(bean.getTot_merc());

        } else {
            CommonUtils.showErrorMsg(bean.getRepMsg());
        }
    }

    @Override
    public void qryIntegralBalanceResult(QryIntegralBalanceRspBean bean) {
        // Success needs no handling here. Only a failure code is surfaced, with the server's
        // message.
        if (!TextUtils.equals(bean.getRepCode(), "000000")) {
            CommonUtils.showErrorMsg(bean.getRepMsg());
        }
    }

    @Override
    public Map<String, String> qryIntegralBalanceMap() {
        Map<String, String> map = new HashMap<>(16);
        map.put("usr_no", MyApplication.user.getUserNo());
        return map;
    }

    @Override
    public void refresh() {
        if (mPresenter != null) {
            mPresenter.qryPerPage();
        }
    }

    /**
     *  hide progress.
     */
    @Override
    public void hideProgress() {

    }

    /**
     * show progress.
     */
    @Override
    public void showProgress() {
    }

    /**
     * on destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViews. Without it the receiver would stay registered
        // after the fragment is destroyed.
        instance.unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
