/*
 * Shows a tappable list of BaseBeanNew items for the host BankSelectActivitys to fill with
 * sendListBean and narrow with Search and cancelSearch. bankNameList backs the adapter, and
 * bankListsClone holds the last full list that filtering starts from. A tap highlights the row
 * and, when a listener is set, hands the item to sendBankNameRequst. initViews does not register
 * with the host. That happens only in setUserVisibleHint, when the fragment becomes visible.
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
import com.newland.satrpos.starposmanager.adapter.BankNameAdapter;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.BankSelectActivitys;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.IBankSelectListen;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.ISearchListen;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.ISendListListen;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户银行
 */

public class BankNameFragment extends Fragment implements ISearchListen, ISendListListen {
    /**
     * ButterKnife sets this in onCreateView, and unbind clears it in onDestroyView.
     */
    @BindView(R.id.bankname_lv)
    ListView mBankname_lv;
    Unbinder unbinder;
    private BankNameAdapter bankNameAdapter;
    private List<BaseBeanNew> bankNameList = new ArrayList<>();
    protected int setContentView() {
        return R.layout.bank_name_fragment;
    }
    private List<BaseBeanNew> searchList = new ArrayList<>();
    private List<BaseBeanNew> cancelSearchList = new ArrayList<>();
    /**
     * Last full list received. Search and cancelSearch both rebuild bankNameList from it.
     */
    private List<BaseBeanNew> bankListsClone = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(setContentView(), null);
        unbinder = ButterKnife.bind(this,mView);
        // Runs after bind, because it touches mBankname_lv.
        initViews();
        return mView;
    }
    private int mCurPosition = 0;
    protected void initViews() {
        bankNameAdapter = new BankNameAdapter(getActivity(),bankNameList);
        mBankname_lv.setAdapter(bankNameAdapter);
        mBankname_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position refers to bankNameList as currently shown, which may be a filtered
                    // subset. After a search for X over X1, Y, X2, row 1 sends X2.
                    mCurPosition = position;
                    bankNameAdapter.setSelectedPosition(mCurPosition);
                    bankNameAdapter.notifyDataSetChanged();
                    // With no listener set, a tap only moves the highlight.
                    if (mBankSelectListen != null){
                        mBankSelectListen.sendBankNameRequst(bankNameList.get(position));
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
        // The clone is left untouched, so cancelSearch can still restore the last good list.
        if (!bankNameList.isEmpty()) {
            bankNameList.clear();
        }
        bankNameAdapter.notifyDataSetChanged();
    }
    @Override
    public void sendListBean(List<BaseBeanNew> object) {
        if (!bankNameList.isEmpty()) {
            bankNameList.clear();
        }
        if (!bankListsClone.isEmpty()){
            bankListsClone.clear();
        }
        // The same items go into two separate lists, so clearing one does not empty the other.
        bankNameList.addAll(object);
        bankListsClone.addAll(object);
        bankNameAdapter.notifyDataSetChanged();
    }
    @Override
    public void Search(String text) {
        if (!searchList.isEmpty()) {
            searchList.clear();
        }

        // Filters the full clone each time rather than the current rows, so editing the text to
        // something shorter widens the result. Empty text keeps every item.
        for (BaseBeanNew bankNameBean : bankListsClone) {
            if (bankNameBean.getName().contains(text)){
                searchList.add(bankNameBean);
            }
        }
        if (!bankNameList.isEmpty()) {
            bankNameList.clear();
        }
        bankNameList.addAll(searchList);
        bankNameAdapter.notifyDataSetChanged();
    }
    @Override
    public void cancelSearch() {
        if (!searchList.isEmpty()) {
            searchList.clear();
        }
        if (!bankNameList.isEmpty()) {
            bankNameList.clear();
        }
        // Restores every row from the last sendListBean.
        bankNameList.addAll(bankListsClone);
        bankNameAdapter.notifyDataSetChanged();
    }
    private IBankSelectListen mBankSelectListen;
    public void setBankSelectListen(IBankSelectListen mBankSelectListen) {
        this.mBankSelectListen = mBankSelectListen;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // There is no first-time skip here, so the fragment hands itself to the host on every
        // visible hint. The host must be BankSelectActivitys for the cast below.
        if (this.getUserVisibleHint()) {
            Log.d("banksss","name");
                ((BankSelectActivitys) getActivity()).setListListen(this, this);
        }
    }
}
