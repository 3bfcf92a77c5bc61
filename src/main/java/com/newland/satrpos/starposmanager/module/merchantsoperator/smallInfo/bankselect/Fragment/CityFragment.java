/*
 * Lists BaseBeanNew items that the host BankSelectActivitys supplies through sendListBean, and
 * lets the host filter them by name with Search and undo that with cancelSearch. cityList is what
 * the adapter shows, and bankListsClone is the untouched copy that filtering reads from. Tapping a
 * row highlights it and, if a listener is set, passes the item to sendCityRequst. The fragment
 * becomes the host's listener only when setUserVisibleHint reports it visible.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.Fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.CityAdapter;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.BankSelectActivitys;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.IBankSelectListen;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.ISearchListen;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.ISendListListen;

import java.util.ArrayList;
import java.util.List;

/**
 * 市
 */

public class CityFragment extends Fragment implements ISearchListen, ISendListListen {
    /**
     * Bound by ButterKnife in onCreateView, and nulled by the unbinder in onDestroyView.
     */
    @BindView(R.id.city_lv)
    ListView mCity_lv;
    Unbinder unbinder;
    private CityAdapter cityAdapter;
    private List<BaseBeanNew> cityList = new ArrayList<>();
    protected int setContentView() {
        return R.layout.city_fragment;
    }
    private List<BaseBeanNew> searchList = new ArrayList<>();
    /**
     * Copy of the last full list. It is the only source that Search and cancelSearch read from.
     */
    private List<BaseBeanNew> bankListsClone = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(setContentView(), null);
        unbinder = ButterKnife.bind(this,mView);
        // Called after bind, because it needs mCity_lv.
        initViews();
        return mView;
    }
    private int mCurPosition = 0;
    protected void initViews() {
        cityAdapter = new CityAdapter(getActivity(),cityList);
        mCity_lv.setAdapter(cityAdapter);
        mCity_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Index into cityList as it stands, possibly filtered. For names Aa, Bb, Ab
                    // and text A, rows are Aa, Ab, and row 1 sends Ab.
                    mCurPosition = position;
                    cityAdapter.setSelectedPosition(mCurPosition);
                    cityAdapter.notifyDataSetChanged();
                    if (mBankSelectListen != null){
                        mBankSelectListen.sendCityRequst(cityList.get(position));
                    }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    @Override
    public void sendErrorList() {
        // Clears only the shown rows. A later cancelSearch still refills them from bankListsClone.
        if (!cityList.isEmpty()) {
            cityList.clear();
        }
        cityAdapter.notifyDataSetChanged();
    }
    @Override
    public void sendListBean(List<BaseBeanNew> object) {
        if (!cityList.isEmpty()) {
            cityList.clear();
        }
        if (!bankListsClone.isEmpty()){
            bankListsClone.clear();
        }
        // Separate lists with the same items, so filtering cityList never shrinks the clone.
        cityList.addAll(object);
        bankListsClone.addAll(object);
        cityAdapter.notifyDataSetChanged();
    }
    @Override
    public void Search(String text) {
        if (!searchList.isEmpty()) {
            searchList.clear();
        }
        // Checks each name in the full clone for the text as a substring, so narrowing and then
        // widening the text both work. An empty text keeps all items.
        for (BaseBeanNew bankNameBean : bankListsClone) {
            if (bankNameBean.getName().contains(text)){
                searchList.add(bankNameBean);
            }
        }
        if (!cityList.isEmpty()) {
            cityList.clear();
        }
        cityList.addAll(searchList);
        cityAdapter.notifyDataSetChanged();
    }
    @Override
    public void cancelSearch() {
        if (!searchList.isEmpty()) {
            searchList.clear();
        }
        if (!cityList.isEmpty()) {
            cityList.clear();
        }
        cityList.addAll(bankListsClone);
        cityAdapter.notifyDataSetChanged();
    }

    private IBankSelectListen mBankSelectListen;

    public void setBankSelectListen(IBankSelectListen mBankSelectListen) {
        this.mBankSelectListen = mBankSelectListen;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time it becomes visible, the fragment registers itself with the host as both
        // listeners. The cast requires a BankSelectActivitys host.
        if (this.getUserVisibleHint()) {
                Log.d("bankss","city");
                ((BankSelectActivitys) getActivity()).setListListen(this, this);
        }
    }
}
