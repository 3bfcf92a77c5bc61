/*
 * Shows one store's transaction totals and a paged list of its transactions, grouped under
 * per-date headers drawn by GroupItemDecoration. The store and filter beans arrive as intent
 * extras. The presenter builds each request from getMap, and the response comes back through
 * qryStoreTranList or, on failure, closeRefreshing. Pull-to-refresh and load-more on the
 * SmartRefreshLayout drive further queries. Paging state (mPage, maxPage, mTotalItem) and
 * mHeadDataList are shared between the response handler, the footer-collapse callback and the
 * decoration. Header rows must be appended in the same order and number as adapter rows.
 */
package com.newland.satrpos.starposmanager.module.home.transactionquerystore;

import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.TransactionQueryStoreAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.TransactionQueryBean;
import com.newland.satrpos.starposmanager.model.TransactionQueryStoreBean;
import com.newland.satrpos.starposmanager.model.TrasacQryStoreHeadBean;
import com.newland.satrpos.starposmanager.model.requestbean.TrsacnQryStoreQuestBean;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionQueryStoreRspBean;
import com.newland.satrpos.starposmanager.module.home.transactiondetail.TransactionDetailActivity;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.widget.GroupItemDecoration;
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsFooter;
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户交易列表查询页面
 */
public class TransactionQueryStoreActivity extends BaseMVPActivity<ITransactionQueryStoreView, TransactionQueryStorePresenter> implements ITransactionQueryStoreView {

    @BindView(R.id.txt_sum)
    TextView mTxtSum;
    @BindView(R.id.txt_handcharge)
    TextView mTxtHandcharge;
    @BindView(R.id.txt_count)
    TextView mTxtCount;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(com.alberix.huilaidian.merchant.R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;


    @BindView(R.id.textView11)
    TextView mTextView11;

    /**
     * Rows from the latest response, kept so onFooterFinish can append a middle page once the
     * footer has collapsed.
     */
    private List<TransactionQueryStoreBean> mStoeTxnList;

    /**
     * Store summary bean from the first intent extra; it supplies the title, totals and the store
     * and merchant ids sent with each request.
     */
    private TransactionQueryBean mTransactionQueryBean;
    /**
     * Filter bean from the second intent extra; it supplies user type, date range, transaction
     * code, payment type and terminal fields for every request.
     */
    private TrsacnQryStoreQuestBean mTrsacnQryStoreQuestBean;
    private TransactionQueryStoreAdapter mTransactionQueryStoreAdapter;
    /**
     * One header bean per list row, indexed by adapter position; GroupItemDecoration reads it
     * directly, so it must grow exactly as the adapter does.
     */
    private List<TrasacQryStoreHeadBean> mHeadDataList = new ArrayList<>();
    /**
     * Next page number to request; it advances after page 1 and after each middle page, and is
     * reset to 1 when a refresh succeeds.
     */
    private int mPage = 1;
    private int mSize = 10;
    /**
     * Computed only when page 1 arrives, from mTotalItem and mSize via CommonUtils.pageCount.
     */
    private int maxPage;//最大页码
    /**
     * Parsed from tot_rec_num on page 1; an empty or null value counts as 0, which shows an empty
     * list and disables load-more.
     */
    private int mTotalItem;

    private static final int PAGE_1 = 1;


    /**
     * Copies each row's date, daily amount total and daily fee total into a new header bean and
     * appends it, keeping mHeadDataList parallel to the adapter's rows; callers must call it with
     * the same list they add to the adapter.
     */
    private void setPullAction(List<TransactionQueryStoreBean> storeTxnList) {
        for (int i = 0; i < storeTxnList.size(); i++) {
            TrasacQryStoreHeadBean groupBean = new TrasacQryStoreHeadBean();
            groupBean.setAc_dt(storeTxnList.get(i).getAc_dt());
            groupBean.setTot_amt_day(storeTxnList.get(i).getTot_amt_day());
            groupBean.setTot_fee_day(storeTxnList.get(i).getTot_fee_day());

            mHeadDataList.add(groupBean);
        }
    }

    @Override
    public void closeRefreshing(String error) {
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh(false);
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.setLoadmoreFinishedFailed(error);
        }
    }

    @Override
    public TransactionQueryStorePresenter createPresenter() {
        return new TransactionQueryStorePresenter();
    }

    @Override
    public Map<String, String> getMap(boolean isRefresh) {
        Map<String, String> map = new HashMap<>(16);
        //商户编号
        map.put("stoe_id", mTransactionQueryBean.getStoe_id());
        map.put("merc_id", mTransactionQueryBean.getMerc_id());

        //用户类型
        map.put("usr_typ", mTrsacnQryStoreQuestBean.getUsr_typ());
        //开始时间
        map.put("beg_dt", mTrsacnQryStoreQuestBean.getBeg_dt());
        //结束时间
        map.put("end_dt", mTrsacnQryStoreQuestBean.getEnd_dt());
        //交易码
        map.put("txn_cd", mTrsacnQryStoreQuestBean.getTxn_cd());

        map.put("pay_type", mTrsacnQryStoreQuestBean.getPay_type());
        map.put("trm_no", mTrsacnQryStoreQuestBean.getTrm_no());
        map.put("sn_no", mTrsacnQryStoreQuestBean.getSn_no());
        map.put("devSn", mTrsacnQryStoreQuestBean.getDevSn());
        map.put("devType", mTrsacnQryStoreQuestBean.getDevType());

        //当前页数
        map.put("pag_no", String.valueOf((isRefresh == true) ? 1 : mPage));
        //当前页显示多少笔交易
        map.put("pag_size", String.valueOf(mSize));

        return map;
    }

    @Override

    public void hideProgress() {
        LoadingUtils.dismiss();
    }

    @Override
    protected void initViews() {
        mTransactionQueryBean = (TransactionQueryBean) getIntent().getSerializableExtra("com.alberix.huilaidian.merchant.extra_serializable");
        mTrsacnQryStoreQuestBean = (TrsacnQryStoreQuestBean) getIntent().getSerializableExtra("com.alberix.huilaidian.merchant.extra_serializable2");

        //总额 笔数 手续费
        setTitle(mTransactionQueryBean.getStoe_nm());
        mTxtSum.setText(AmountFormatter.formatAmount(mTransactionQueryBean.getTot_txn_amt()));
        //返回参数是0时  手续费为0 和  手续费隐藏
        if("0".equals(mTransactionQueryBean.getTot_txn_fee())){
            mTextView11.setText("0");
            mTxtHandcharge.setVisibility(View.GONE);
        }else{
            mTxtHandcharge.setText(mTransactionQueryBean.getTot_txn_fee() + "元");
            mTxtHandcharge.setVisibility(View.VISIBLE);
            mTextView11.setText("手续费  ");
        }
        mTxtCount.setText(mTransactionQueryBean.getTot_txn_cnt());

        mTransactionQueryStoreAdapter = new TransactionQueryStoreAdapter(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setItemAnimator(new DefaultItemAnimator());

        mRvList.addItemDecoration(new GroupItemDecoration(mHeadDataList, getApplicationContext(), new GroupItemDecoration.GroupCallback() {

            @Override
            public TrasacQryStoreHeadBean getGroupFirstBean(int position) {
                // Returns null for a row whose header bean has no date.
                TrasacQryStoreHeadBean bean = null;
                if (mHeadDataList.get(position).getAc_dt() != null) {
                    bean = mHeadDataList.get(position);
                }
                return bean;
            }

            @Override
            public String getGroupId(int position) {
                // Rows without a date get the id "-1".
                String GroupId = "-1";
                if (mHeadDataList.get(position).getAc_dt() != null) {
                    GroupId = mHeadDataList.get(position).getAc_dt();

                }
                return GroupId;
            }
        }));

        mRvList.setAdapter(mTransactionQueryStoreAdapter);
        mTransactionQueryStoreAdapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<TransactionQueryStoreBean>() {
            @Override
            public void onClick(TransactionQueryStoreBean data, int pos) {
                Intent intent = new Intent(TransactionQueryStoreActivity.this, TransactionDetailActivity.class);
                // The detail screen is given only the row's log_no.
                intent.putExtra("com.alberix.huilaidian.merchant.extra_string", data.getLog_no());
                startActivity(intent);

            }
        });

        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new NormalClassicsFooter(this));
        // Load-more stays off until a response reports at least one record.
        mSmartRefreshLayout.setEnableLoadmore(false);


        mSmartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            //收缩完成
            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                super.onFooterFinish(footer, success);
                // Middle pages are appended here after the footer collapses, not in
                // qryStoreTranList (the last page is appended there). Nothing is appended when
                // loading failed or no-more-data is set.
                if (success && !mSmartRefreshLayout.isLoadmoreFinished()) {
                    setPullAction(mStoeTxnList);
                    mTransactionQueryStoreAdapter.addDataRefresh(mStoeTxnList);
                }
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                super.onLoadmore(refreshLayout);

                // Static flag shared by every CustomSubscriber; pull-driven requests turn it off,
                // and nothing in this class turns it back on.
                CustomSubscriber.sShowProgressDialog = false;

                // Once mPage has passed maxPage no request is sent.
                if (mPage <= maxPage) {
                    mPresenter.qryTranList(false);

                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                CustomSubscriber.sShowProgressDialog = false;
                // Clears a no-more-data state left by the previous last page before requesting
                // page 1 again.
                mSmartRefreshLayout.resetNoMoreData();
                mPresenter.qryTranList(true);
            }
        });
        LoadingUtils.loadingType = PAGE_1;
        // First query; the layout is not refreshing here, so qryStoreTranList keeps mPage at its
        // initial 1 and takes the page-1 branches.
        mPresenter.qryTranList(true);
    }

    @Override
    public void qryStoreTranList(TransactionQueryStoreRspBean responseBean) {
        if (TextUtils.equals(responseBean.getRepCode(), "000000")) {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
                mHeadDataList.clear();
                mPage = 1;
            }
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.finishLoadmore();

            }
            if (mPage == PAGE_1) {
                String tot_amt = responseBean.getTot_rec_num();
                if (!TextUtils.isEmpty(tot_amt)) {
                    mTotalItem = Integer.parseInt(tot_amt);
                } else {
                    mTotalItem = 0;
                }
                maxPage = CommonUtils.pageCount(mTotalItem, mSize);

            }
            // Kept in the field so onFooterFinish can append it after the footer collapses.
            mStoeTxnList = responseBean.getStoeTxnList();
            if (mTotalItem == 0) {//无数据
                mSmartRefreshLayout.setEnableLoadmore(false);
                mTransactionQueryStoreAdapter.refreshData(null);

            } else {//有数据
                mSmartRefreshLayout.setEnableLoadmore(true);
                if (mPage == PAGE_1 && mPage == maxPage) {//只有一页 没有更多数据
                    // No-more-data is set at once, so a single page never offers load-more.
                    mSmartRefreshLayout.finishLoadmore(0, true, true);
                    setPullAction(mStoeTxnList);
                    mTransactionQueryStoreAdapter.refreshData(mStoeTxnList);
                } else if (mPage == PAGE_1) {//第一页不是最后一页
                    setPullAction(mStoeTxnList);
                    mTransactionQueryStoreAdapter.refreshData(mStoeTxnList);

                    mPage++;
                } else if (mPage == maxPage) {//最后一页 没有更多数据
                    setPullAction(mStoeTxnList);
                    mTransactionQueryStoreAdapter.addDataRefresh(mStoeTxnList);
                    mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                } else {//中间页
                    mPage++;
                }
            }
        } else if (TextUtils.equals(responseBean.getRepCode(), "100002")) {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
                mPage = 1;
                mSmartRefreshLayout.setEnableLoadmore(false);
                mTransactionQueryStoreAdapter.refreshData(null);
            }
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
            }
        } else {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.setLoadmoreFinishedFailed(responseBean.getRepMsg());
            }
            CommonUtils.showToast(responseBean.getRepMsg());
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_transaction_list;
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }


}
