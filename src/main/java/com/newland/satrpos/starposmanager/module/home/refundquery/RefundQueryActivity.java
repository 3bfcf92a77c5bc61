/*
 * Hosts a two-page refund query screen: initViews builds the two page fragments, gives them to a
 * FragmentPagerAdapter on the ViewPager and links the page titles to the MagicIndicator tab strip.
 * The adapter reads the fragment list and the title list at the same positions, so their orders
 * must match. The back bar closes the screen through onBackPressed. setIndicator works on a
 * TabLayout, not on the MagicIndicator used by the pager.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery;

import android.content.res.Resources;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseActivity;
import com.newland.satrpos.starposmanager.module.home.refundquery.fillquery.FillQueryFragment;
import com.newland.satrpos.starposmanager.module.home.refundquery.posrefundquery.PosRefundFragment;
import com.newland.satrpos.starposmanager.utils.IndicatorBinder;
import com.newland.satrpos.starposmanager.widget.magicindicator.MagicIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 退货查询
 */
public class RefundQueryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.title_back)
    RelativeLayout mBackRl;

    @BindView(R.id.relay_right)
    RelativeLayout mRightRl;

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    /**
     * Page fragments in display order. The list is emptied rather than replaced when initViews
     * runs again.
     */
    private List<Fragment> fragmentList;
    /**
     * Page titles in pager order: index 0 labels the PosRefundFragment page and index 1 labels the
     * FillQueryFragment page, matching the order used in initViews.
     */
    private static final String[] CHANNELS = new String[]{"扫码退款", "补单查询"};
    /**
     * Fixed-size list backed by CHANNELS, read both by the adapter's getPageTitle and by
     * IndicatorBinder.
     */
    private List<String> mTitleList = Arrays.asList(CHANNELS);

    @Override
    protected int setContentView() {
        return R.layout.activity_refund_query;
    }

    /**
     * Makes every tab of a TabLayout take an equal share of the strip and sets its side margins.
     * It reads the private mTabStrip field by reflection to reach the LinearLayout holding the tab
     * views, converts the dip margins to pixels with the system display metrics, then gives each
     * child zero padding, width 0 with weight 1, and the computed margins.
     */
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // The lookup works only while TabLayout declares a field with exactly this name; a
            // reflection failure is only printed.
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

        // applyDimension multiplies dip by the screen density and the cast truncates the result.
        // For example, 15 dip at density 1.5 gives 22.5, which is stored as 22 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly among the tabs, whatever the length of
            // their text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Override
    protected void initViews() {
        // An existing list is cleared first, so repeated calls still leave exactly two pages.
        if (fragmentList != null) {
            fragmentList.clear();
        } else {
            fragmentList = new ArrayList<>();
        }
        // fragment初始化
        fragmentList.add(new PosRefundFragment("3"));
        fragmentList.add(new FillQueryFragment());

        // The adapter keeps a reference to this same list, so the order added above is the page
        // order.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);

        mViewPager.setAdapter(adapter);
        // The limit equals the page count, so both pages stay alive while the user switches tabs
        // and neither fragment is rebuilt on a swipe.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        // Binds the titles to the pager and the indicator. There must be at least as many titles
        // as pages, because getPageTitle indexes mTitleList by page position.
        IndicatorBinder.bind(mTitleList,mViewPager,mMagicIndicator);

        // 点击事件
        mBackRl.setOnClickListener(this);
        mRightRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only title_back has a case. A click on the right bar, which also has this listener,
        // falls through with no action.
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Serves the prebuilt fragments by position. FragmentPagerAdapter keeps the fragments it has
     * created in the FragmentManager, so getItem is called only when a page's fragment is not
     * already present.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public PagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
            // Titles come from the outer activity's list, indexed by the same position as getItem.
            return mTitleList.get(position);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
