/*
 * Shows transaction totals and a list of transaction rows for a date range and a set of filters,
 * starting with the current month. initViews asks the presenter for the merchant list;
 * getMerchantsList then switches to the all-merchants choice and starts the first transaction
 * query, whose response arrives in queryTransaction. The filter fields are shared state: getMap
 * and setRequestBean read them at request time, and onActivityResult overwrites them from the
 * filter screen before querying again. Pull-to-refresh repeats the query, and tapping a row opens
 * the store detail screen with that row and the current filter.
 */
package com.newland.satrpos.starposmanager.module.home.transactionquery;

import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.TransactionQueryAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.TransactionQueryBean;
import com.newland.satrpos.starposmanager.model.requestbean.TrsacnQryStoreQuestBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionQueryRspBean;
import com.newland.satrpos.starposmanager.module.filtrate.FiltrateKindActivity;
import com.newland.satrpos.starposmanager.module.home.transactionquerystore.TransactionQueryStoreActivity;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.DateUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
import com.newland.satrpos.starposmanager.widget.DividerItemDecoration;
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易查询列表界面
 */

public class TransactionQueryActivity extends BaseMVPActivity<ITransactionQueryView, TransactionQueryPresenter>
        implements ITransactionQueryView {

    @BindView(R.id.txt_date)
    TextView mTxtDate;
    @BindView(R.id.rv_list_querydata)
    EmptyRecycleView mRvListQuerydata;
    @BindView(R.id.tv_transaction)
    TextView mTvTransaction;
    @BindView(com.alberix.huilaidian.merchant.R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Filter state read at request time by getMap and setRequestBean; the empty defaults are sent
     * as they are until the filter screen returns values.
     */
    private String mStrMerc = "";
    private String mBegDate = "";
    private String mEndDate = "";
    private String mStrTrmNo = "";
    private String mStrPayType = "";
    private String mStrCd = "";
    private String mStrSnNo = "";
    private String mDevType = "";
    private String mDevSn = "";
    /**
     * Stays null until the merchant list arrives or the filter returns; null does not equal 全部商户,
     * so getMap still sends merc_id in that state.
     */
    private String mMercNm;
    private TransactionQueryAdapter mTransactionQueryAdapter;

    @Override
    public void closeRefreshing() {
        // Called from the presenter's error path; finishRefresh(false) ends the pull-to-refresh as
        // failed, and the guard skips it when no refresh is running, as on the first load.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public TransactionQueryPresenter createPresenter() {
        return new TransactionQueryPresenter();
    }

    @Override
    public Map<String, String> getMap() {
        // Built fresh on each call from the current filter fields. merc_id is left out only when
        // the selected name is exactly 全部商户, so the all-merchants query carries no merchant
        // filter; every other key is always put, even when its value is empty or null.
        Map<String, String> map = new HashMap<>(16);
        if (!TextUtils.equals(mMercNm, "全部商户")) {
            map.put("merc_id", mStrMerc);
        }
        map.put("usr_typ", MyApplication.user.getType());
        map.put("beg_dt", mBegDate);
        map.put("end_dt", mEndDate);
        map.put("txn_cd", mStrCd);
        map.put("pay_type", mStrPayType);
        map.put("devType", mDevType);
        map.put("devSn", mDevSn);
        map.put("trm_no", mStrTrmNo);
        map.put("sn_no", mStrSnNo);
        return map;
    }

    @Override
    public Map<String, String> getMerchantMap() {
        // The merchant lookup sends only the logged-in user's type.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("usr_typ", MyApplication.user.getType());
        return map;
    }

    @Override
    public void getMerchantsList(CheckMerRspBean bean) {
        // Code 000000 with at least one merchant starts the first transaction query. An empty list
        // or code 100002 falls through and clears the list without a message, and any other code
        // clears it and shows the server message.
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            List<MerchantBean> merchantBeanList = new ArrayList<>();
            CommonUtils.copyList(bean.getMercList(), merchantBeanList);
            if (merchantBeanList.size() > 0) {
                // The first merchant's id and name are read and then replaced by -1 and 全部商户, so
                // the query that follows runs for all merchants: getMap omits merc_id, while
                // setRequestBean passes -1.
                MerchantBean merchantBean = merchantBeanList.get(0);
                mStrMerc = merchantBean.getMerc_id();
                mMercNm = merchantBean.getMerc_nm();
                mStrMerc = "-1";
                mMercNm = "全部商户";
                mPresenter.queryTransferMoney();
                return;
            }
        } else if (!TextUtils.equals(bean.getRepCode(), "100002")) {
            mTransactionQueryAdapter.refreshData(null);
            CommonUtils.showMessage(bean.getRepMsg());
            return;
        }
        mTransactionQueryAdapter.refreshData(null);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismissLoading();
    }

    @Override
    protected void initViews() {
        setTitle("交易查询");
        setRightTxtButton("筛选", rightTxtbuttonClickListener);
        // The end date is formatted before the calendar moves to day 1. The range therefore runs
        // from the first of the current month at 000000 to today at 235900, and on the 1st both
        // ends fall on the same day.
        Calendar calendarEnd = Calendar.getInstance();
        mEndDate = DateUtils.formatDate(calendarEnd.getTime(), "yyyyMMdd") + "235900";
        calendarEnd.set(Calendar.DAY_OF_MONTH, 1);
        mBegDate = DateUtils.formatDate(calendarEnd.getTime(), "yyyyMMdd") + "000000";
        mTxtDate.setText(DateUtils.formatDisplayDate(mBegDate) + "至" + DateUtils.formatDisplayDate(mEndDate) + "；");

        mTransactionQueryAdapter = new TransactionQueryAdapter(this);
        mTransactionQueryAdapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<TransactionQueryBean>() {
            @Override
            public void onClick(TransactionQueryBean shopTransaction, int position) {
                Intent intent = new Intent(TransactionQueryActivity.this, TransactionQueryStoreActivity.class);
                intent.putExtra("com.alberix.huilaidian.merchant.extra_serializable", shopTransaction);
                intent.putExtra("com.alberix.huilaidian.merchant.extra_serializable2", setRequestBean());
                startActivity(intent);
            }
        });
        mRvListQuerydata.setLayoutManager(new LinearLayoutManager(this));
        mRvListQuerydata.setItemAnimator(new DefaultItemAnimator());
        mRvListQuerydata.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL, 2,
                getResources().getColor(R.color.white_E9E9E9)));
        mRvListQuerydata.setAdapter(mTransactionQueryAdapter);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(this));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the static CustomSubscriber flag before querying; the flag is shared and
                // is not set back in this class.
                CustomSubscriber.sShowProgressDialog = false;
                mPresenter.queryTransferMoney();
            }
        });
        mTvTransaction.setText("交易金额 ¥ 0.00   交易笔数 0   商户 0   门店 0");
        LoadingUtils.loadingType = 1;
        // The merchant list has to load first, because its success handler is what starts the
        // first transaction query.
        mPresenter.checkmer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and request code 0 matches the filter launch in
        // rightTxtbuttonClickListener; a cancelled or other result leaves the filter unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0:
                    // Every filter field is replaced from the extras, and any extra the filter
                    // screen did not set comes back null. The date line shows the filter's own
                    // hint text instead of text rebuilt from the dates.
                    mBegDate = data.getStringExtra("beg_dt");
                    mEndDate = data.getStringExtra("end_dt");
                    mStrMerc = data.getStringExtra("merc_id");
                    mStrTrmNo = data.getStringExtra("com.alberix.huilaidian.merchant.extra_string3");
                    mStrSnNo = data.getStringExtra("com.alberix.huilaidian.merchant.extra_string4");
                    mStrCd = data.getStringExtra("com.alberix.huilaidian.merchant.extra_string");
                    mStrPayType = data.getStringExtra("com.alberix.huilaidian.merchant.extra_string2");
                    mMercNm = data.getStringExtra("merc_nm");
                    mDevType = data.getStringExtra("devType");
                    mDevSn = data.getStringExtra("devSn");
                    String hint = data.getStringExtra("com.alberix.huilaidian.merchant.extra_hint");
                    mTxtDate.setText(hint);
                    mPresenter.queryTransferMoney();
                    break;
            }
        }
    }

    @Override
    public void queryTransaction(TransactionQueryRspBean transferMoneyEntity) {
        // On 000000 the refresh ends as a success and the totals line is rebuilt, with an empty
        // count or store total shown as 0. A non-null row list replaces the adapter data, and a
        // null list falls through to clearing it.
        if (TextUtils.equals(transferMoneyEntity.getRepCode(), "000000")) {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            }
            String cntTotal = transferMoneyEntity.getTot_cnt();
            if (TextUtils.isEmpty(cntTotal)) {
                cntTotal = "0";
            }

            String amTotal = transferMoneyEntity.getTot_stoe();
            if (TextUtils.isEmpty(amTotal)) {
                amTotal = "0";
            }
            // The merchant count appears only in all-merchants mode. For example, an empty tot_cnt
            // and a tot_stoe of 3 give 交易笔数 0 and 门店 3.
            if (TextUtils.equals(mMercNm, "全部商户")) {
                String tot_merc = transferMoneyEntity.getTot_merc();
                if (TextUtils.isEmpty(tot_merc)) {
                    tot_merc = "0";
                }
                mTvTransaction.setText("交易金额 ¥ " + AmountFormatter.formatAmount(transferMoneyEntity.getTot_amt()) + "   交易笔数 " + cntTotal + "   商户" + tot_merc + "   门店 " + amTotal);
            } else {
                mTvTransaction.setText("交易金额 ¥ " + AmountFormatter.formatAmount(transferMoneyEntity.getTot_amt()) + "   交易笔数 " + cntTotal + "   门店 " + amTotal);
            }

            if (transferMoneyEntity.getQryList() != null) {
                mTransactionQueryAdapter.refreshData(transferMoneyEntity.getQryList());
                return;
            }
        } else if (!TextUtils.equals(transferMoneyEntity.getRepCode(), "100002")) {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            CommonUtils.showMessage(transferMoneyEntity.getRepMsg());
            return;
        } else if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();

        }
        mTransactionQueryAdapter.refreshData(null);
    }

    /**
     * Opens the filter screen with filter type 100, seeded with the current dates and merchant;
     * its result returns through onActivityResult with request code 0.
     */
    View.OnClickListener rightTxtbuttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TransactionQueryActivity.this, FiltrateKindActivity.class);
            intent.putExtra("com.alberix.huilaidian.merchant.extra_filtrate_type", 100);
            intent.putExtra("com.alberix.huilaidian.merchant.extra_beg_date", mBegDate);
            intent.putExtra("com.alberix.huilaidian.merchant.extra_end_date", mEndDate);
            intent.putExtra("merc_id", mStrMerc);
            intent.putExtra("merc_nm", mMercNm);
            startActivityForResult(intent, 0);
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_transaction_query;
    }

    @Override
    public void showProgress() {
        LoadingUtils.showLoading(this);
    }

    /**
     * Holds the same filter as getMap, except that merc_id is always set, including -1 in
     * all-merchants mode; it is handed to the store detail screen.
     */
    TrsacnQryStoreQuestBean setRequestBean() {
        TrsacnQryStoreQuestBean trsacnQryStoreQuestBean = new TrsacnQryStoreQuestBean();
        trsacnQryStoreQuestBean.setMerc_id(mStrMerc);
        trsacnQryStoreQuestBean.setBeg_dt(mBegDate);
        trsacnQryStoreQuestBean.setEnd_dt(mEndDate);
        trsacnQryStoreQuestBean.setUsr_typ(MyApplication.user.getType());
        trsacnQryStoreQuestBean.setTrm_no(mStrTrmNo);
        trsacnQryStoreQuestBean.setPay_type(mStrPayType);
        trsacnQryStoreQuestBean.setTxn_cd(mStrCd);
        trsacnQryStoreQuestBean.setSn_no(mStrSnNo);
        trsacnQryStoreQuestBean.setDevType(mDevType);
        trsacnQryStoreQuestBean.setDevSn(mDevSn);
        return trsacnQryStoreQuestBean;
    }
}
