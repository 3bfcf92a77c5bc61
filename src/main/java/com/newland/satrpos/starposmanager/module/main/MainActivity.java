/*
 * Hosts the main screen of the app: a three-page ViewPager (home, merchants, me) with a bottom tab
 * bar whose text colours and icons are kept in step with the current page. On start it also
 * resumes push, stores the user number, hands version checking and push-id saving to
 * MainPresenter, and listens for broadcasts and push-launched intents that refresh pages or jump
 * to the merchants page. Tab styling is done by setHome, setMerc, setDiscover and setMe, which
 * read the "me" icon pair from shared fields so an announcement-notice icon variant survives tab
 * switches. The page indexes below must match the order in which fragments are added to
 * fragmentList.
 */
package com.newland.satrpos.starposmanager.module.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.newland.satrpos.starposmanager.ActivityStack;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.module.home.HomeFragment;
import com.newland.satrpos.starposmanager.module.me.MeFragment;
import com.newland.satrpos.starposmanager.module.merchantsoperator.MerchantsOperatorFragment;
import com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storemanager.StoreManagerActivity;
import com.newland.satrpos.starposmanager.utils.PreferenceUtils;
import com.newland.satrpos.starposmanager.utils.SessionUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMVPActivity<IMainView, MainPresenter> implements View.OnClickListener, IMainView {


    @BindView(R.id.viewpage)
    ViewPager mViewPager;

    @BindView(R.id.txt_home)
    TextView mTxtHome;

    @BindView(R.id.txt_merchants)
    TextView mTxtMerchants;

    @BindView(R.id.txt_me)
    TextView mTxtMe;

    @BindView(R.id.img_home)
    ImageView mImgHome;

    @BindView(R.id.linlayout_home)
    LinearLayout mLinlayoutHome;

    @BindView(R.id.img_merc)
    ImageView mImgMerc;

    @BindView(R.id.linlayout_merc)
    LinearLayout mLinlayoutMerc;

    @BindView(R.id.img_discover)
    ImageView mImgDiscover;

    @BindView(R.id.txt_discover)
    TextView mTxtDiscover;

    @BindView(R.id.linlayout_discover)
    LinearLayout mLinlayoutDiscover;

    @BindView(R.id.img_me)
    ImageView mImgMe;

    @BindView(R.id.linlayout_me)
    LinearLayout mLinlayoutMe;

    /**
     * Page indexes 0, 1 and 2, in the same order as the fragments added in initViews; the
     * "discover" tab has no page of its own.
     */
    public static final int HOME_PAGE = 0;
    public static final int MERCHANTS = HOME_PAGE + 1;
    public static final int ME = MERCHANTS + 1;


    /**
     * 是否有商户列表权限
     */
    private boolean hasMrchList = false;
    /**
     * 是否有支付类的商户权限
     */
    private boolean hasPayMrch = false;
    /**
     * Current unselected and selected icons for the "me" tab, one of two pairs chosen from the
     * announcement-notice preference in initViews.
     */
    private int mMeNormalImageResource;
    private int mMeRedImageResource;
    /**
     * True only while the "me" tab is styled as selected, so setMeImageResource knows which icon
     * of a new pair to show right away.
     */
    private boolean mIsMeSelected;
    private List<Fragment> fragmentList;
    private HomeFragment mHomeFragment;

    private MerchantsOperatorFragment mMerchantsOperatorFragment;
    private MeFragment mMeFragment;

    /**
     * Set only after registerReceiver succeeds, so onDestroy never unregisters a receiver that was
     * never registered, which would throw.
     */
    private boolean mIsRegisterReceiver;

    @Override
    protected void initViews() {
        // Push may have been stopped earlier, so it is resumed here before the registration id is
        // read below.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        SessionUtils.setUserNo(this, MyApplication.user.getUserNo());
        ActivityStack.getInstance().push(this);
        // The version check runs only when the launching intent carries the auto-login extra as
        // true; an absent extra defaults to false.
        boolean isAutoLogin = getIntent().getBooleanExtra("com.alberix.huilaidian.merchant.extra_autologin", false);
        if (isAutoLogin) {
            Logger.d("校验版本>>>>>>>>>>>>>>>>>>");
            mPresenter.checkVersion();
        }
        String regId = JPushInterface.getRegistrationID(this);
        // The presenter returns early when this id is empty, so no request is sent in that case.
        mPresenter.saveRegid(regId);
        mLinlayoutHome.setOnClickListener(this);
        mLinlayoutMe.setOnClickListener(this);
        // With the announcement-notice preference set, the "me" tab uses the first icon pair;
        // otherwise it uses the second.
        if (PreferenceUtils.getBoolean("com.alberix.huilaidian.merchant.extra_announcement_notice", false)) {
            setMeImageResource(R.mipmap.icon_tab_wode_normal, R.mipmap.icon_tab_wode_highlight);
        } else {
            setMeImageResource(R.mipmap.tab_icon_wode_weixuanzhong, R.mipmap.tab_icon_wode_xuanzhong);
        }

        // The list is cleared rather than appended to, so running initViews again does not leave
        // duplicate fragments in the pager.
        if (fragmentList != null) {
            fragmentList.clear();
        } else {
            fragmentList = new ArrayList<>();
        }
        mHomeFragment = new HomeFragment();
        mMerchantsOperatorFragment = new MerchantsOperatorFragment();
        mLinlayoutMerc.setOnClickListener(this);
        fragmentList.add(mHomeFragment);
        fragmentList.add(mMerchantsOperatorFragment);
        mMeFragment = new MeFragment();
        fragmentList.add(mMeFragment);

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps every other page alive, so the refresh calls
        // made on these fragments elsewhere reach live pages.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Covers swipes as well as taps: tab clicks already style the tab, and the
            // setCurrentItem they call comes back here when the page changes, styling it again to
            // the same result.
            @Override
            public void onPageSelected(int i) {
                if (i == HOME_PAGE) {
                    setHome();
                } else if (i == MERCHANTS) {
                    setMerc();
                } else if (i == ME) {
                    setMe();
                    // The "me" page reloads its data each time it becomes the current page.
                    if (mMeFragment != null) {
                        mMeFragment.refresh();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        Intent intent = getIntent();
        // A launch from a push with the merchants marker opens directly on page 1 without
        // animation; a missing extra compares unequal and leaves page 0.
        if (intent != null && TextUtils.equals(intent.getStringExtra("com.alberix.huilaidian.merchant.extra_jpush"), "com.alberix.huilaidian.merchant.extra_jpush_merchants")) {
            mViewPager.setCurrentItem(MERCHANTS, false);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alberix.huilaidian.merchant.action_refresh_home");
        filter.addAction("com.alberix.huilaidian.merchant.action_goto_merchants");
        filter.addAction("com.alberix.huilaidian.merchant.action_add_announcement_notice");
        filter.addAction("com.alberix.huilaidian.merchant.action_remove_announcement_notice");
        filter.addAction("com.alberix.huilaidian.merchant.action_refresh_progressbar");
        filter.addAction("com.alberix.huilaidian.merchant.action_install");
        filter.addAction("com.alberix.huilaidian.merchant.action_download_error");
        registerReceiver(mBroadcastReceiver, filter);
        mIsRegisterReceiver = true;
        // Asks for fine-location permission once; the empty subscribe means the outcome is not
        // acted on here.
        new RxPermissions(this).request(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        }).subscribe();
    }

    /**
     * Stores the new pair first so later calls to setHome, setMerc, setDiscover and setMe use it,
     * then applies the icon that fits the current selection state.
     */
    private void setMeImageResource(int normalImageResource, int redImageResource) {
        mMeNormalImageResource = normalImageResource;
        mMeRedImageResource = redImageResource;
        if (mIsMeSelected) {
            mImgMe.setImageResource(mMeRedImageResource);
        } else {
            mImgMe.setImageResource(mMeNormalImageResource);
        }
    }

    /**
     * Only result code 1000 makes the merchants fragment reload its values; any other result is
     * passed to the superclass and nothing more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            if (mMerchantsOperatorFragment != null) {
                mMerchantsOperatorFragment.onCallBackValue();
            }
        }
    }

    /**
     * Opens the store manager screen with the merchant as a serializable extra, under request code
     * 1000.
     */
    @Override
    public void gotoNextActivityForResult(MerchantBean mMerchantBean) {
        super.gotoNextActivityForResult(mMerchantBean);
        Intent intent = new Intent(this, StoreManagerActivity.class);
        intent.putExtra("com.alberix.huilaidian.merchant.extra_serializable", mMerchantBean);
        startActivityForResult(intent, 1000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back press goes to the launcher home screen instead of finishing this activity, and the
        // event is consumed so the superclass never sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_mains;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every push notification when this screen is destroyed, then unregisters the
        // receiver only if initViews registered it.
        JPushInterface.clearAllNotifications(this);
        if (mIsRegisterReceiver) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    // the version check and the push id save run in the background, without a progress dialog
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Each tab styles itself first and then moves the pager without animation; the discover case
     * changes styling only, because there is no discover page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linlayout_home:
                setHome();
                mViewPager.setCurrentItem(HOME_PAGE, false);
                break;
            case R.id.linlayout_merc:
                setMerc();
                mViewPager.setCurrentItem(MERCHANTS, false);
                break;
            case R.id.linlayout_discover:
                setDiscover();
                break;
            case R.id.linlayout_me:
                setMe();
                mViewPager.setCurrentItem(ME, false);
                break;

        }

    }

    /**
     * Adapter over the same list instance the activity fills, so the page count and the fragment
     * for each position come straight from fragmentList.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        PagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmentList = list;

        }


        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Every tab method sets all four texts and icons, not just the one changing, so the bar is
     * correct whatever the previous tab was.
     */
    void setHome() {
        mTxtHome.setTextColor(ContextCompat.getColor(this, R.color.blue_5691F5));
        mTxtMerchants.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mTxtDiscover.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mTxtMe.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mImgHome.setImageResource(R.mipmap.tab_icon_shouye_xuanzhong);
        mImgMerc.setImageResource(R.mipmap.tab_icon_shanghu_weixuanzhong);
        mImgDiscover.setImageResource(R.mipmap.tab_icon_discover_weixuanzhong);
        // Uses the stored unselected icon rather than a fixed id, so the notice variant chosen in
        // initViews is kept.
        mImgMe.setImageResource(mMeNormalImageResource);
        mIsMeSelected = false;
    }

    void setMerc() {
        mTxtHome.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mTxtMerchants.setTextColor(ContextCompat.getColor(this, R.color.blue_5691F5));
        mTxtDiscover.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mTxtMe.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mImgHome.setImageResource(R.mipmap.tab_icon_shouye_weixuanzhong);
        mImgMerc.setImageResource(R.mipmap.tab_icon_shanghu_xuanzhong);
        mImgDiscover.setImageResource(R.mipmap.tab_icon_discover_weixuanzhong);
        mImgMe.setImageResource(mMeNormalImageResource);
        mIsMeSelected = false;
    }

    void setDiscover() {
        mTxtDiscover.setTextColor(ContextCompat.getColor(this, R.color.blue_5691F5));
        mTxtHome.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mTxtMerchants.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mTxtMe.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mImgHome.setImageResource(R.mipmap.tab_icon_shouye_weixuanzhong);
        mImgMerc.setImageResource(R.mipmap.tab_icon_shanghu_weixuanzhong);
        mImgDiscover.setImageResource(R.mipmap.tab_icon_discover_xuanzhong);
        mImgMe.setImageResource(mMeNormalImageResource);
        mIsMeSelected = false;
    }

    void setMe() {
        mTxtHome.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mTxtMerchants.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mTxtDiscover.setTextColor(ContextCompat.getColor(this, R.color.gray_666666));
        mTxtMe.setTextColor(ContextCompat.getColor(this, R.color.blue_5691F5));
        mImgHome.setImageResource(R.mipmap.tab_icon_shouye_weixuanzhong);
        mImgMerc.setImageResource(R.mipmap.tab_icon_shanghu_weixuanzhong);
        mImgDiscover.setImageResource(R.mipmap.tab_icon_discover_weixuanzhong);
        // The only method that shows the selected "me" icon and sets mIsMeSelected to true.
        mImgMe.setImageResource(mMeRedImageResource);
        mIsMeSelected = true;
    }

    public boolean isHasMrchList() {
        return hasMrchList;
    }

    public void setHasMrchList(boolean hasMrchList) {
        this.hasMrchList = hasMrchList;
    }

    public boolean isHasPayMrch() {
        return hasPayMrch;
    }

    public void setHasPayMrch(boolean hasPayMrch) {
        this.hasPayMrch = hasPayMrch;
    }

    @Override
    public void checkUpgradeResult(boolean isUpgrade, String versionCode, String downloadUrl) {
        // Forwards the presenter's version result to the inherited checkUpgradeApp.
        checkUpgradeApp(isUpgrade, versionCode, downloadUrl);
    }

    @Override
    public void reqRegIdResult(String message) {
        ToastUtils.show(message);
    }

    /**
     * setIntent is called first so the getIntent call further down reads this new intent and not
     * the one that first launched the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // An absent jump type gives 0 and falls to the default; 2 reloads the merchants page and 3
        // reloads the home page.
        int type = intent.getIntExtra("JUMP_TYPE_TO_MAIN", 0);
        switch (type) {
            case 2:
                if (mMerchantsOperatorFragment != null) {
                    mMerchantsOperatorFragment.refresh();
                }
                break;
            case 3:
                if (mHomeFragment != null) {
                    mHomeFragment.refresh();
                }
                break;
            default:

                break;
        }
        Intent intent1 = getIntent();
        // As in initViews, the merchants push marker opens page 1, then sets the merchants
        // fragment to its own first inner page (index 0) and reloads it.
        if (intent1 != null && TextUtils.equals(intent1.getStringExtra("com.alberix.huilaidian.merchant.extra_jpush"), "com.alberix.huilaidian.merchant.extra_jpush_merchants")) {
            mViewPager.setCurrentItem(MERCHANTS, false);
            if (mMerchantsOperatorFragment != null) {
                mMerchantsOperatorFragment.setCurrentItem(HOME_PAGE);
                mMerchantsOperatorFragment.refresh();
            }
        }
    }

    /**
     * The switch handles two of the actions registered in initViews; any other action is logged
     * and changes nothing here.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                Logger.d(action);
                switch (action) {
                    // A home refresh reloads both the home and the merchants fragments.
                    case "com.alberix.huilaidian.merchant.action_refresh_home":
                        if (mHomeFragment != null) {
                            mHomeFragment.refresh();
                        }
                        if (mMerchantsOperatorFragment != null) {
                            mMerchantsOperatorFragment.refresh();
                        }
                        break;
                    // Opens the merchants page and its first inner page, the same as a merchants
                    // push but without a reload.
                    case "com.alberix.huilaidian.merchant.action_goto_merchants":
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(MERCHANTS, false);
                        }
                        if (mMerchantsOperatorFragment != null) {
                            mMerchantsOperatorFragment.setCurrentItem(HOME_PAGE);
                        }
                        break;
                }
            }
        }
    };
}
