/*
 * initViews creates the two child lists and puts them in a pager. The page order matches CHANNELS
 * and the MERCHANTS and OPERATOR indices. It also binds the indicator, wires the title and search
 * bars, builds the "add" popup and registers the broadcast receiver, which onDestroy unregisters.
 * Tapping the search area swaps in the search bar. A search action queries only the merchant page,
 * and cancel restores the title bar and reloads merchants. The host can switch pages with
 * setCurrentItem and can forward refresh or callback requests to the merchant list.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.MerchantsFragment;
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.OperatorFragment;
import com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add.OperatorAddActivity1;
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanSignActivity;
import com.newland.satrpos.starposmanager.utils.ClickUtils;
import com.newland.satrpos.starposmanager.utils.DensityUtils;
import com.newland.satrpos.starposmanager.utils.IndicatorBinder;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.LogUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ChoiceDialog2;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.popup.EasyPopup;
import com.newland.satrpos.starposmanager.widget.magicindicator.MagicIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts the merchant/operator pager with a title bar that swaps to a search bar. It also reacts to
 * app broadcasts that refresh the merchant or operator list or hide the search bar.
 */
public class MerchantsOperatorFragment extends BaseMVPFragment<IMerchantsOperatorView,MerchantsOperatorPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, IMerchantsOperatorView {

    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_search)
    ClearableEditText mTvSearch;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.rl_title_bar)

    RelativeLayout mRlTitleBar;

    @BindView(R.id.rl_search_bar)

    RelativeLayout mRlSearchBar;


    @BindView(R.id.rl_search)
    RelativeLayout mRlSearch;

    private EasyPopup mEasyPopup;
    private TextView mAddMerchants;
    private TextView mAddOperator;

    private InputMethodManager mImm;
    private MerchantsFragment mMerchantsFragment;
    private OperatorFragment mOperatorFragment;

    /**
     * Indicator 进行关联显示，并且实现绑定切换效果
     */
    private static final String[] CHANNELS = {"商户管理", "操作员管理"};
    /**
     * 商户管理
     */
    public static final int MERCHANTS = 0;
    /**
     * 操作员管理
     */
    public static final int OPERATOR = 1;
    /**
     * Fixed-size list view over CHANNELS; PagerAdapter and the indicator read titles from it by
     * page index.
     */
    private List<String> mTitleList = Arrays.asList(CHANNELS);
    private List<Fragment> fragmentList;

    /**
     * Each action touches one part of the screen. A bound-merchant action reloads merchants and
     * jumps to page 0; the operator-list action reloads operators; the hide action closes the
     * search bar. Null actions and unknown actions are ignored.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "com.alberix.huilaidian.merchant.action_to_bound_merchant":
                    // Null checks cover broadcasts that arrive before initViews has created the
                    // child fragments.
                    if (mMerchantsFragment != null) {
                        mMerchantsFragment.refreshDat();
                        mViewPager.setCurrentItem(MERCHANTS);
                    }
                    break;
                case "com.alberix.huilaidian.merchant.action_qry_opr_list":
                    if (mOperatorFragment != null) {
                        mOperatorFragment.refresh();
                    }
                    break;
                case "com.alberix.huilaidian.merchant.action_hide_search_bar":
                    hideSearchBar();

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected int setContentView() {
        return R.layout.fragment_merchants_operator_notice;
    }

    /**
     * Non-static so getPageTitle can read mTitleList. Its own fragmentList is the same list object
     * the outer field holds.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        PagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }

    @Override
    protected MerchantsOperatorPresenter createPresenter() {
        return new MerchantsOperatorPresenter();
    }

    @Override
    protected void initViews() {
        // Reuses the existing list when initViews runs again. The old entries are cleared so the
        // pager never holds stale fragment instances.
        if (fragmentList != null) {
            fragmentList.clear();
        } else {
            fragmentList = new ArrayList<>();
        }
        mMerchantsFragment = new MerchantsFragment();

        mOperatorFragment = new OperatorFragment();

        // Add order sets page indices: merchants at 0 and operators at 1, matching MERCHANTS,
        // OPERATOR and CHANNELS.
        fragmentList.add(mMerchantsFragment);
        fragmentList.add(mOperatorFragment);

        PagerAdapter mPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit equal to the page count, 2, keeps both child pages loaded while the other is
        // shown.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        LogUtils.log("友盟统计Merchants");
                        mTvSearch.setHint("商户搜索(商户号或商户名)");
                        break;
                    case 1:
                        LogUtils.log("友盟统计Operator");
                        mTvSearch.setHint("操作员搜索(账号或姓名)");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        IndicatorBinder.bind(mTitleList, mViewPager, mMagicIndicator);
        mTvAdd.setOnClickListener(this);
        mRlSearch.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvSearch.setOnEditorActionListener(this);
        mImm = (InputMethodManager) mTvSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        initEasyPopup();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alberix.huilaidian.merchant.action_to_bound_merchant");
        intentFilter.addAction("com.alberix.huilaidian.merchant.action_qry_opr_list");
        intentFilter.addAction("com.alberix.huilaidian.merchant.action_hide_search_bar");

        // Registered on the base class's context; onDestroy must unregister the same receiver on
        // the same context.
        instance.registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    /**
     * Forwards the call to the merchant page; it does nothing before initViews has run.
     */
    public void onCallBackValue() {
        if (mMerchantsFragment != null) {
            mMerchantsFragment.onCallBackValue();
        }
    }

    private void initEasyPopup() {
        // The popup holds the two add items; they are looked up in its layout, not in the
        // fragment's view.
        mEasyPopup = new EasyPopup(instance)
                .setLayoutRes(R.layout.layout_right_pop)
                .setAnimationStyle(R.style.rightPopAnim)
                .setFocusable(true)
                .build();
        mAddMerchants = (TextView) mEasyPopup.findView(R.id.tv_add_merchants);
        mAddOperator = (TextView) mEasyPopup.findView(R.id.tv_add_operator);
        mAddMerchants.setOnClickListener(this);
        mAddOperator.setOnClickListener(this);
    }

    /**
     * Switches pages without the scroll animation. The null check allows calls before the view is
     * bound.
     */
    public void setCurrentItem(int index) {
        if (mViewPager != null)
            mViewPager.setCurrentItem(index, false);
    }

    @Override
    public void onClick(View v) {
        // Returns without acting whenever ClickUtils.canClick() returns false.
        if (!ClickUtils.canClick()) return;
        switch (v.getId()) {
            case R.id.rl_search:
                // Opens the keyboard on the search field only while the input method manager
                // reports itself active.
                if (mImm.isActive()) {
                    mImm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    mImm.showSoftInput(mTvSearch, 0);
                    mTvSearch.requestFocus();
                }
                if (mViewPager.getCurrentItem() == MERCHANTS) {
                    mTvSearch.setHint("商户搜索(商户号或商户名)");
                } else {
                    mTvSearch.setHint("操作员搜索(账号或姓名)");
                }
                // Swaps the title bar for the search bar. The early return skips the popup
                // dismissal at the end of the method.
                mRlTitleBar.setVisibility(View.GONE);
                mRlSearchBar.setVisibility(View.VISIBLE);
                return;
            case R.id.tv_add:
                // The offsets are converted from 55dp and -30dp to pixels, so the popup sits in
                // the same place on any screen density.
                mEasyPopup.showAtAnchorView(v, 2, 1, DensityUtils.dp2px(55.0F), DensityUtils.dp2px(-30.0F));
                return;
            case R.id.tv_cancel:
                hideSearchBar();
                // Cancelling reloads only the merchant list, matching onEditorAction, which
                // searches only merchants.
                refresh();
                return;
            case R.id.tv_add_merchants:
                LogUtils.log("友盟统计AddMerchants");
                new ChoiceDialog2(getActivity(), R.style.dialog_orders).showChoice(getActivity(), new ChoiceDialog2.ChoiceListener() {
                    @Override
                    public void onNext(boolean withCard) {
                        // With a card: bind the merchant by the device's CSN. Without: the global flag
                        // is set before ScanSignActivity starts with jump_type 2.
                        if (withCard) {
                            mMerchantsFragment.csnDialogShow();
                        } else {
                            OperatorFuncs.withCard = false;
                            Intent intent = new Intent(MerchantsOperatorFragment.this.instance, ScanSignActivity.class);
                            intent.putExtra("jump_type", 2);
                            startActivity(intent);
                        }

                    }
                });
                break;
            case R.id.tv_add_operator:
                // Users whose type is "1" get a permission toast instead of the add screen. The
                // break still reaches the popup dismissal.
                if (TextUtils.equals(MyApplication.user.getType(), "1")) {
                    ToastUtils.show("添加失败", "没有权限");
                    break;
                }
                startActivity(new Intent(instance, OperatorAddActivity1.class));
                break;
            default:
                return;
        }
        // only the popup's own items close the popup
        mEasyPopup.dismiss();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On the operator page a search action only hides the keyboard. True is returned for every
        // action id, so all editor actions are consumed here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (mViewPager.getCurrentItem() == MERCHANTS) {
                // The trimmed query is passed on; the second argument is true for searches made
                // from this bar.
                mMerchantsFragment.doQryMerList(mTvSearch.getText().toString().trim(), true);
            }
            if (mImm.isActive()) {
                mImm.hideSoftInputFromWindow(mTvSearch.getWindowToken(), 0); //强制隐藏键盘
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in initViews; without it the receiver would stay registered
        // after the fragment is gone.
        instance.unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /**
     * Reloads only the merchant list; operator refreshes arrive through the broadcast receiver.
     */
    public void refresh() {
        if (mMerchantsFragment != null) {
            mMerchantsFragment.refreshDat();
        }
    }

    /**
     * 隐藏搜索栏
     */
    private void hideSearchBar() {
        // The text is cleared so that reopening the bar starts from an empty query.
        mTvSearch.setText("");
        mRlTitleBar.setVisibility(View.VISIBLE);
        mRlSearchBar.setVisibility(View.GONE);

        if (mImm.isActive()) {
            mImm.hideSoftInputFromWindow(mTvSearch.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(instance);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }
}
