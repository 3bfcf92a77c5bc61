/*
 * Shows a tappable list of BaseBeanNew items that the host BankSelectActivitys fills through
 * sendListBean and narrows through Search and cancelSearch. bankLists is the list the adapter
 * draws from. It is only ever cleared and refilled. bankListsClone keeps the last full list so
 * that a search can be undone. A tap highlights the row and passes the item to the
 * IBankSelectListen given by setBankSelectListen. The fragment registers itself with the host in
 * initViews, and again on each later visible hint.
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
import com.newland.satrpos.starposmanager.adapter.BankAdapter;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.BankSelectActivitys;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.IBankSelectListen;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.ISearchListen;
import com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect.ISendListListen;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行
 */

public class BankFragment extends Fragment implements ISearchListen, ISendListListen {
    /**
     * ButterKnife fills this in onCreateView, and the unbinder sets it back to null in
     * onDestroyView.
     */
    @BindView(R.id.bank_lv)
    ListView mBank_lv;
    private Unbinder unbinder;
    private BankAdapter bankAdapter;
    /**
     * Rows now shown. The field is never reassigned, only cleared and refilled before
     * notifyDataSetChanged.
     */
    private List<BaseBeanNew> bankLists = new ArrayList<>();
    protected int setContentView() {
        return R.layout.bank_fragment;
    }
    private List<BaseBeanNew> searchList = new ArrayList<>();
    /**
     * Full list from the last sendListBean. Search filters from it and cancelSearch restores it.
     */
    private List<BaseBeanNew> bankListsClone = new ArrayList<>();
    /**
     * Starts at 1 and grows on every visible hint, so only the first hint can be told apart.
     */
    private int times = 1;
    private int mCurPosition = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  mView= inflater.inflate(setContentView(), null);
        unbinder = ButterKnife.bind(this,mView);
        // Must run after bind, because it uses mBank_lv.
        initViews();
        return mView;
    }
    protected void initViews() {
        bankAdapter = new BankAdapter(getActivity(),bankLists);
        mBank_lv.setAdapter(bankAdapter);
        ((BankSelectActivitys)getActivity()).setListListen(this,this);
        mBank_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes bankLists as it is now shown, so after a search it picks
                    // from the filtered rows. With A, B, C and search text B, only B is left, and
                    // tapping row 0 sends B.
                    mCurPosition = position;
                    bankAdapter.setSelectedPosition(mCurPosition);
                    bankAdapter.notifyDataSetChanged();
                    if (mBankSelectListen != null){
                        mBankSelectListen.sendBankRequst(bankLists.get(position));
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

        // Empties only the shown rows. bankListsClone is kept, so a later cancelSearch brings the
        // old list back.
        if (!bankLists.isEmpty()) {
            bankLists.clear();
        }
        bankAdapter.notifyDataSetChanged();
    }
    @Override
    public void sendListBean(List<BaseBeanNew> object) {
        if (!bankLists.isEmpty()) {
            bankLists.clear();
        }
        if (!bankListsClone.isEmpty()){
            bankListsClone.clear();
        }
        // Both lists take the same items but stay separate lists, so filtering bankLists leaves
        // the clone whole.
        bankLists.addAll(object);
        bankListsClone.addAll(object);
        bankAdapter.notifyDataSetChanged();
    }
    @Override
    public void Search(String text) {
        if (!searchList.isEmpty()) {
            searchList.clear();
        }
        // Always matches against the full clone, not the current rows, so a shorter text widens
        // the result again. An empty text matches every name.
        for (BaseBeanNew bankNameBean : bankListsClone) {
            if (bankNameBean.getName().contains(text)){
                searchList.add(bankNameBean);
            }
        }
        if (!bankLists.isEmpty()) {
            bankLists.clear();
        }
        bankLists.addAll(searchList);
        bankAdapter.notifyDataSetChanged();
    }
    @Override
    public void cancelSearch() {
        if (!searchList.isEmpty()) {
            searchList.clear();
        }

        if (!bankLists.isEmpty()) {
            bankLists.clear();
        }
        bankLists.addAll(bankListsClone);
        bankAdapter.notifyDataSetChanged();
    }
    private IBankSelectListen mBankSelectListen;
    public void setBankSelectListen(IBankSelectListen mBankSelectListen) {
        this.mBankSelectListen = mBankSelectListen;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            // the first time is skipped; initViews already registered the listeners
            if (times!=1) {
                Log.d("bank","银行");
                ((BankSelectActivitys) getActivity()).setListListen(this, this);
            }
            times++;
        }
    }
}
