/*
 * Lets the user pick a bank branch in three steps and returns the choice to the caller. A bank
 * name list, a province and city panel, and a branch list share one screen. Clicking an item in
 * one panel records its code or name and changes which panel is visible. The request getters build
 * query beans from those recorded values, and the matching callbacks replace each list's contents
 * and refresh its adapter. A branch click returns the chosen item with RESULT_OK, and the search
 * box filters the last loaded branch list locally.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.RegisterMerchants;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.newland.satrpos.starposmanager.ActivityStack;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BankAdapter;
import com.newland.satrpos.starposmanager.adapter.BankNameAdapter;
import com.newland.satrpos.starposmanager.adapter.CityAdapter;
import com.newland.satrpos.starposmanager.adapter.ProvAdapter;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;
import com.newland.satrpos.starposmanager.model.smallbusmodel.BankNameReqBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.CityReqBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.CommonBeanBuilder;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryBankReqBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankSelectActivity extends BaseMVPActivity<IBankSelectView, BankSelectPresenter> implements TextWatcher, AdapterView.OnItemClickListener, IBankSelectView {

    /**
     * Backing lists, each shared with its adapter by reference, so they are only cleared and
     * refilled, never replaced. keepBankList holds the full branch result, while bankList holds
     * what is shown, possibly filtered. searchBankList is scratch space for one filter pass.
     */
    private List<BaseBeanNew> bankNameList = new ArrayList<>();
    private List<BaseBeanNew> ProvList = new ArrayList<>();
    private List<BaseBeanNew> cityList = new ArrayList<>();
    private List<BaseBeanNew> bankList = new ArrayList<>();
    private List<BaseBeanNew> searchBankList = new ArrayList<>();
    private List<BaseBeanNew> keepBankList = new ArrayList<>();
    /**
     * Selections recorded by the click handlers and read when building the city and branch
     * requests: the province code, the city name and the bank name.
     */
    private String OPN_bnk_prov, OPN_bnk_city, LBNK_cd_nm;
    private BankNameAdapter bankNameAdapter;
    private ProvAdapter provAdapter;
    private CityAdapter cityAdapter;
    private BankAdapter bankAdapter;
    /**
     * mBoolean becomes true once a branch request is built and false on a bank name request. Only
     * while it is true do search and the clear-text restore touch the branch list.
     */
    private boolean mFlag, mBoolean;

    @BindView(R.id.bank_select_bank_ly)
    LinearLayout bank_select_bank_ly;

    @BindView(R.id.bank_select_code_ly)
    LinearLayout bank_select_code_ly;

    @BindView(R.id.bank_select_pse_ly)
    LinearLayout bank_select_pse_ly;

    @BindView(R.id.bank_select_name_lv)
    ListView bank_select_name_lv;

    @BindView(R.id.bank_select_pro)
    ListView bank_select_pro;

    @BindView(R.id.bank_select_city)
    ListView bank_select_city;

    @BindView(R.id.bank_select_pse)
    ListView bank_select_pse;

    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;

    @BindView(R.id.bank_select_name)
    TextView bank_select_name;

    @BindView(R.id.bank_select_code)
    TextView bank_select_code;

    @BindView(R.id.search_text)
    TextView search_text;

    @BindView(R.id.search_text_et)
    EditText search_text_et;

    @BindView(R.id.tv_tips)
    TextView tv_title;

    /**
     * Last clicked position in whichever list was clicked; each handler passes it straight to its
     * own adapter's highlight.
     */
    private int mCurPosition = 0;

    @Override
    protected int setContentView() {
        return R.layout.bank_select;
    }

    @Override
    protected void initViews() {
        ActivityStack.getInstance().addActivity(this);

        setTitle("支行选择");
        initView();
    }

    private void initView() {

        // Adapters are bound to the empty lists up front; the load callbacks fill the lists later
        // and notify.
        bankNameAdapter = new BankNameAdapter(this, bankNameList);
        bank_select_name_lv.setAdapter(bankNameAdapter);
        bank_select_name_lv.setOnItemClickListener(this);
        bankNameAdapter.notifyDataSetChanged();

        provAdapter = new ProvAdapter(this, ProvList);
        bank_select_pro.setAdapter(provAdapter);
        bank_select_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province pick only stores its code for getCityReqBean and highlights the row;
                // it does not switch panels.
                mCurPosition = position;
                OPN_bnk_prov = ProvList.get(position).getCode();
                provAdapter.setSelectedPosition(mCurPosition);
                provAdapter.notifyDataSetChanged();
            }
        });
        provAdapter.notifyDataSetChanged();

        cityAdapter = new CityAdapter(this, cityList);
        bank_select_city.setAdapter(cityAdapter);
        bank_select_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a city stores its name, not its code, for the branch request, shows it
                // in the header and moves on to the branch panel.
                bank_select_code.setText(cityList.get(position).getName());
                OPN_bnk_city = cityList.get(position).getName();
                mCurPosition = position;
                cityAdapter.setSelectedPosition(mCurPosition);
                cityAdapter.notifyDataSetChanged();
                bank_select_code_ly.setVisibility(View.GONE);
                bank_select_pse_ly.setVisibility(View.VISIBLE);
            }
        });

        cityAdapter.notifyDataSetChanged();

        bankAdapter = new BankAdapter(this, bankList);
        bank_select_pse.setAdapter(bankAdapter);
        bank_select_pse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected item is returned to the caller in the result extras under the key
                // BANK, and the activity closes.
                bank_select_pse_ly.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("BANK", (Serializable) bankList.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        bankAdapter.notifyDataSetChanged();

        search_text_et.addTextChangedListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit. Once the text is empty, the full branch list is copied back from
     * keepBankList, which undoes an earlier search filter. It does nothing until a branch request
     * has been built.
     */
    @Override
    public void afterTextChanged(Editable s) {

        // restore the full branch list once the search text is cleared
        if (mBoolean && search_text_et.getText().toString().equals("")) {
            if (!bankList.isEmpty()) {
                bankList.clear();
            }
            bankList.addAll(keepBankList);
            bankAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Hides the list area and shows the tips text; getMercQryBankName reverses this once bank
     * names arrive.
     */
    @Override
    public void setVisibility() {
        fl_layout.setVisibility(View.INVISIBLE);
        tv_title.setVisibility(View.VISIBLE);
    }

    /**
     * Click handler for the bank name list: it stores the name for the branch request, shows it in
     * the header, and swaps to the province and city panel.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bank_select_name.setText(bankNameList.get(position).getName());
        LBNK_cd_nm = bankNameList.get(position).getName();
        mCurPosition = position;
        bankNameAdapter.setSelectedPosition(mCurPosition);
        bankNameAdapter.notifyDataSetChanged();
        bank_select_bank_ly.setVisibility(View.GONE);
        bank_select_code_ly.setVisibility(View.VISIBLE);

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Builds the bank name query from the current search text and clears mBoolean, so the search
     * button and the clear-text restore stop acting on branches.
     */
    @Override
    public BankNameReqBean getBankNameReqBean() {
        mBoolean = false;

        return new CommonBeanBuilder().BuildBankNameReqBean(search_text_et.getText().toString());
    }

    @Override
    public CityReqBean getCityReqBean() {
        CityReqBean reqBean = new CityReqBean();

        reqBean.setToken_id("");
        reqBean.setOpn_bnk_prov(OPN_bnk_prov);
        return reqBean;
    }

    /**
     * Builds the branch query from the chosen city name and bank name; either field is still null
     * if it has not been picked yet. Setting mBoolean enables local filtering of the branch list.
     */
    @Override
    public MercQryBankReqBean getMercQryBankReqBean() {
        String OPN_bnk_city = this.OPN_bnk_city;
        mBoolean = true;
        return new CommonBeanBuilder().BuildMercQryBankReqBean(OPN_bnk_city, LBNK_cd_nm);
    }

    /**
     * Replaces the bank names and reveals the list area that setVisibility hid.
     */
    @Override
    public void getMercQryBankName(List<BaseBeanNew> baseBeanNewList) {
        if (!bankNameList.isEmpty()) {
            bankNameList.clear();
        }
        bankNameList.addAll(baseBeanNewList);
        bankNameAdapter.notifyDataSetChanged();
        fl_layout.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.INVISIBLE);
    }

    @Override
    public void getMercQryOpnBnkProv(List<BaseBeanNew> baseBeanNewList) {

        if (!ProvList.isEmpty()) {
            ProvList.clear();
        }
        ProvList.addAll(baseBeanNewList);
        provAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMercQryOpnBnkCity(List<BaseBeanNew> baseBeanNewList) {
        if (!cityList.isEmpty()) {
            cityList.clear();
        }
        cityList.addAll(baseBeanNewList);
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Both lists get the same new items: bankList for display, and keepBankList as the unfiltered
     * copy that search and restore read from.
     */
    @Override
    public void getMercQryBank(List<BaseBeanNew> baseBeanNewList) {
        if (!bankList.isEmpty()) {
            bankList.clear();
        }

        if (!keepBankList.isEmpty()) {
            keepBankList.clear();
        }
        keepBankList.addAll(baseBeanNewList);
        bankList.addAll(baseBeanNewList);
        bankAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a toast and empties both the displayed and the kept branch lists, so a later search or
     * restore yields nothing.
     */
    @Override
    public void getResult() {
        Toast.makeText(this, "没有支行信息", Toast.LENGTH_SHORT).show();
        if (!bankList.isEmpty()) {
            bankList.clear();
        }
        if (!keepBankList.isEmpty()) {
            keepBankList.clear();
        }
        bankAdapter.notifyDataSetChanged();
    }

    /**
     * Empties only the displayed list. keepBankList survives, so clearing the search text brings
     * the full branch list back.
     */
    @Override
    public void getSearchResult() {
        Toast.makeText(this, "没有查询到相应信息", Toast.LENGTH_SHORT).show();
        if (!bankList.isEmpty()) {
            bankList.clear();
        }
        bankAdapter.notifyDataSetChanged();
    }

    /**
     * The name and code headers both return to the bank name panel, so picking again restarts from
     * the bank step.
     */
    @OnClick({R.id.bank_select_name, R.id.bank_select_code, R.id.search_text, R.id.back_bank})
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.bank_select_name:
            case R.id.bank_select_code:
                mFlag = true;
                bank_select_bank_ly.setVisibility(View.VISIBLE);
                bank_select_pse_ly.setVisibility(View.GONE);
                bank_select_code_ly.setVisibility(View.GONE);
                break;
            case R.id.search_text:
                bank_select_bank_ly.setVisibility(View.GONE);
                bank_select_code_ly.setVisibility(View.GONE);
                bank_select_pse_ly.setVisibility(View.VISIBLE);

                // filter the loaded branches by the entered text
                if (mBoolean && !keepBankList.isEmpty()) {
                    // Case-sensitive substring match against the full kept list; an empty query
                    // matches every name. Example: with kept names "East Road" and "West Gate",
                    // entering "Road" leaves only "East Road" shown.
                    for (BaseBeanNew baseBeanNew : keepBankList) {
                        if (baseBeanNew.getName().contains(search_text_et.getText().toString())) {
                            searchBankList.add(baseBeanNew);
                        }
                    }

                    if (!bankList.isEmpty()) {
                        bankList.clear();
                    }
                    bankList.addAll(searchBankList);
                    bankAdapter.notifyDataSetChanged();
                    // The scratch list is emptied after copying so the next search does not pile
                    // up earlier matches.
                    if (!searchBankList.isEmpty()) {
                        searchBankList.clear();
                    }
                }
                break;

            // Finishes without setting a result, so the caller receives RESULT_CANCELED.
            case R.id.back_bank:
                finish();
                break;
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public BankSelectPresenter createPresenter() {
        return new BankSelectPresenter();
    }
}
