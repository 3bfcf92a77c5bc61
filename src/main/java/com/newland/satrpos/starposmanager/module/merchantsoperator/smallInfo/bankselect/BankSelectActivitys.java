/*
 * Runs a four-step picker (bank, province, city, then branch), with one pager page for each step.
 * The fragments get this activity as their IBankSelectListen. The first three callbacks store the
 * pick, show the next page and ask the presenter for the next list. Replies reach the
 * IBankSelectsView methods and go to whichever ISendListListen setListListen registered last.
 * Later requests read the stored picks, so the steps must run in order, and the branch pick is
 * returned as the activity result.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.FragmentTabPagerAdapter;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.Fragment.BankFragment;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.Fragment.BankNameFragment;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.Fragment.CityFragment;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.Fragment.ProvinceFragment;
import com.newland.satrpos.starposmanager.utils.IndicatorBinder;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.NoScrollViewPager;
import com.newland.satrpos.starposmanager.widget.magicindicator.MagicIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankSelectActivitys extends BaseMVPActivity<IBankSelectsView, BankSelectsPresenter> implements IBankSelectListen, IBankSelectsView {

    @BindView(R.id.vp)
    NoScrollViewPager mVp;
    @BindView(R.id.tv_search)
    EditText mTv_search;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.tv_cancel)
    TextView mTv_cancel;
    @BindView(R.id.im)
    ImageView mIm;
    //以上为控件ID

    private FragmentTabPagerAdapter mAdapter;
    /**
     * Page order. Index for index, it must match mTitle_list and the page numbers that the
     * selection callbacks use.
     */
    private List<Fragment> mFragments;

    private BankNameFragment mBankNameFragment;
    private BankFragment mBankFragment;
    private ProvinceFragment mProvinceFragment;
    private CityFragment mCityFragment;
    private List<String> mTitle_list;
    //以上为控件对象


    private BaseBeanNew mProvinceBean;
    private BaseBeanNew mBankBean;
    private BaseBeanNew mCityBean;
    private BaseBeanNew mBankNameBean;
    //以上为数据对象
    private ISendListListen mListListen;
    /**
     * The search box and cancel button reach only this listener, and they skip it while it is
     * null.
     */
    private ISearchListen mSearchListen;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;


    @Override
    protected int setContentView() {
        return R.layout.bank_select_s;
    }

    @Override
    protected void initViews() {


        mTitle_list = new ArrayList<>();
        mTitle_list.add("银行");
        mTitle_list.add("省份");
        mTitle_list.add("城市");
        mTitle_list.add("支行");
        mBankFragment = new BankFragment();
        mBankFragment.setBankSelectListen(this);
        mProvinceFragment = new ProvinceFragment();
        mProvinceFragment.setBankSelectListen(this);
        mCityFragment = new CityFragment();
        mCityFragment.setBankSelectListen(this);
        mBankNameFragment = new BankNameFragment();
        mBankNameFragment.setBankSelectListen(this);
        mFragments = new ArrayList<>();

        mFragments.add(mBankFragment);
        mFragments.add(mProvinceFragment);
        mFragments.add(mCityFragment);
        mFragments.add(mBankNameFragment);

        mAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), mFragments, mTitle_list);
        mVp.setAdapter(mAdapter);
        IndicatorBinder.bind(mTitle_list, mVp, mMagicIndicator);


        mIm.setVisibility(View.VISIBLE);
        // Closes without calling setResult, so the caller gets RESULT_CANCELED.
        mIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mSearchListen != null) {
                    mSearchListen.Search(mTv_search.getText().toString());

                }
                isChange = true;

            }
        });


        mVp.setNoScroll(true);
    }


    public static int SSETTLRINFO = 2;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // First query. Its reply goes to whichever list listener is registered when the reply
        // arrives.
        mPresenter.getMercQryBankName();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void sendBankNameRequst(BaseBeanNew bankName) {

        // Final step: the branch goes back to the caller under the key "BANK" with RESULT_OK.
        mBankNameBean = bankName;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BANK", bankName);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void sendBankRequst(BaseBeanNew bank) {
        // Step one: keeps the bank for the branch query, shows page 1 and loads provinces.
        mBankBean = bank;
        mVp.setCurrentItem(1);
        mPresenter.getMercQryOpnBnkProv();
    }


    @Override
    public void sendCityRequst(BaseBeanNew city) {

        // Step three: keeps the city, shows page 3 and loads branches; that request reads this
        // city and the bank from step one.
        mCityBean = city;
        mVp.setCurrentItem(3);
        mPresenter.getMercQryBank();
    }

    @Override
    public void sendProRequst(BaseBeanNew province) {

        // Step two: keeps the province, whose code the city request sends, shows page 2 and loads
        // cities.
        mProvinceBean = province;
        mVp.setCurrentItem(2);
        mPresenter.getMercQryOpnBnkCity();

    }

    @Override
    public BankSelectsPresenter createPresenter() {
        return new BankSelectsPresenter();
    }

    @OnClick({R.id.tv_cancel})
    public void onClick() {
        // setText("") runs the text watcher at once, which sends Search("") and sets isChange. So
        // cancelSearch comes after the empty search, and isChange is cleared last.
        if (isChange) {

            mTv_search.setText("");
            if (mSearchListen != null) {
                mSearchListen.cancelSearch();
            }

            isChange = false;
        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setVisibility() {
    }

    @Override
    public void errorResult(String e) {
        // A failure in any of the four lookups lands here and also tells the list listener.
        ToastUtils.show(e);
        mListListen.sendErrorList();
    }

    @Override
    public void getMercQryBank(List<BaseBeanNew> list) {
        // All four replies go to one listener, the one registered last.
        mListListen.sendListBean(list);
    }

    @Override
    public void getMercQryOpnBnkCity(List<BaseBeanNew> list) {
        mListListen.sendListBean(list);
    }

    @Override
    public void getMercQryOpnBnkProv(List<BaseBeanNew> list) {
        mListListen.sendListBean(list);
    }

    @Override
    public void getMercQryBankName(List<BaseBeanNew> list) {
        mListListen.sendListBean(list);
    }

    @Override
    public Map<String, String> getMercQryBankReqBean() {
        Map<String, String> map = new HashMap<>();
        // Needs sendBankRequst and sendCityRequst to have run; otherwise mCityBean or mBankBean is
        // null and getName throws.
        map.put("opn_bnk_city",mCityBean.getName());
        map.put("lbnk_cd_nm", mBankBean.getName());
        return map;
    }

    @Override
    public Map<String, String> getCityReqBean() {
        Map<String, String> map = new HashMap<>();
        // Sends the province code, not its name, so sendProRequst must have run first.
        map.put("opn_bnk_prov",mProvinceBean.getCode());
        return map;
    }

    public void setListListen(ISendListListen listListen, ISearchListen searchListen) {
        // isChange is set so that a later cancel clears the box. setText("") runs the watcher
        // before the listeners are swapped below, so that empty search goes to the previous search
        // listener.
        isChange = true;
        mTv_search.setText("");

        mListListen = listListen;
        mSearchListen = searchListen;

    }

    /**
     * Set by any edit or listener change, and lets onClick skip a cancel when nothing has changed.
     */
    private boolean isChange = false;



    //通过反射取得TabLayout的标签容器,调整各标签的左右间距
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private mTabStrip field by name, so this depends on that field
        // existing.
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

        // Converts dip to pixels with the system display metrics: 8 dip at density 2.0 gives 16
        // px, and the int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share of the strip, and padding is
            // cleared so only the margins set the spacing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
