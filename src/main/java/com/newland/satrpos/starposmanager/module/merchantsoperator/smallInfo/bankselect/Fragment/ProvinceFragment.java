/*
 * Holds a tappable list of BaseBeanNew items that the host BankSelectActivitys fills with
 * sendListBean, filters with Search and restores with cancelSearch. ProvList is the adapter's list
 * and is changed only by clearing and refilling. bankListsClone keeps the last full list for
 * filtering. A tap highlights the row and passes the item to sendProRequst when a listener is set.
 * The fragment registers with the host only in setUserVisibleHint, when it is visible.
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
import com.newland.satrpos.starposmanager.adapter.ProvAdapter;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.BankSelectActivitys;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.IBankSelectListen;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.ISearchListen;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.ISendListListen;

import java.util.ArrayList;
import java.util.List;

/**
 * 省
 */

public class ProvinceFragment extends Fragment implements ISearchListen, ISendListListen {
    /**
     * Set by ButterKnife in onCreateView and cleared by unbind in onDestroyView.
     */
    @BindView(R.id.privince_lv)
    ListView mPrivince_lv;

    Unbinder unbinder;
    ProvAdapter mProvAdapter;
    private List<BaseBeanNew> ProvList = new ArrayList<>();
    private List<BaseBeanNew> searchList = new ArrayList<>();
    /**
     * Last full list from sendListBean. Filtering always starts here, not from ProvList.
     */
    private List<BaseBeanNew> bankListsClone = new ArrayList<>();
    protected int setContentView() {
        return R.layout.province_fragment;
    }
    private int mCurPosition = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(setContentView(), null);
        unbinder = ButterKnife.bind(this,mView);
        // Follows bind, because initViews uses mPrivince_lv.
        initViews();
        return mView;
    }
    protected void initViews() {
        mProvAdapter = new ProvAdapter(getActivity(),ProvList);
        mPrivince_lv.setAdapter(mProvAdapter);

        mPrivince_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Indexes ProvList as currently shown. After a search for N over M, N1, N2,
                    // row 0 sends N1, not M.
                    mCurPosition = position;
                    mProvAdapter.setSelectedPosition(mCurPosition);
                    mProvAdapter.notifyDataSetChanged();
                    // Without a listener, the tap only changes the highlight.
                    if (mBankSelectListen != null){
                        mBankSelectListen.sendProRequst(ProvList.get(position));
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
        // The clone is kept, so cancelSearch can still bring back the last list.
        if (!ProvList.isEmpty()) {
            ProvList.clear();
        }
        mProvAdapter.notifyDataSetChanged();
    }
    @Override
    public void sendListBean(List<BaseBeanNew> object) {
        if (!ProvList.isEmpty()) {
            ProvList.clear();
        }
        if (!bankListsClone.isEmpty()){
            bankListsClone.clear();
        }
        // Fills two separate lists with the same items. Later filtering of ProvList leaves the
        // clone intact.
        ProvList.addAll(object);
        bankListsClone.addAll(object);
        mProvAdapter.notifyDataSetChanged();
    }
    @Override
    public void Search(String text) {
        if (!searchList.isEmpty()) {
            searchList.clear();
        }
        // Substring match over the whole clone, so a shorter text widens the result again. An
        // empty text keeps every item.
        for (BaseBeanNew bankNameBean : bankListsClone) {
            if (bankNameBean.getName().contains(text)){
                searchList.add(bankNameBean);
            }
        }
        if (!ProvList.isEmpty()) {
            ProvList.clear();
        }
        ProvList.addAll(searchList);
        mProvAdapter.notifyDataSetChanged();
    }
    @Override
    public void cancelSearch() {
        if (!searchList.isEmpty()) {
            searchList.clear();
        }
        if (!ProvList.isEmpty()) {
            ProvList.clear();
        }
        ProvList.addAll(bankListsClone);
        mProvAdapter.notifyDataSetChanged();
    }
    private IBankSelectListen mBankSelectListen;
    public void setBankSelectListen(IBankSelectListen mBankSelectListen) {
        this.mBankSelectListen = mBankSelectListen;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
            // No first-time skip. Every visible hint registers this fragment with the host, which
            // must be BankSelectActivitys for the cast.
            if (this.getUserVisibleHint()) {
            Log.d("banks","省");
                ((BankSelectActivitys) getActivity()).setListListen(this, this);
            }
    }
}
