/*
 * Shows one month's bill detail list for a merchant and channel, with the month total and fee
 * above it, loaded page by page. initViews reads the merchant, month and channel from the intent,
 * sets up the list and the refresh layout, and asks the presenter for page 1; pull-to-refresh and
 * load-more ask again. The presenter builds each request from getRequestMap and answers through
 * getMonthlyBillDetail or closeRefreshing. mPage, maxPage, mTotalItem and mRecList carry the
 * paging state from one response to the next.
 */
package com.newland.satrpos.starposmanager.module.home.monthlydetail;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BillDetailListAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.responsebean.MonthlyBillDetailRspBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsFooter;
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthlyDetailActivity extends BaseMVPActivity<IMonthlyDetailView, MonthlyDetailPresenter> implements IMonthlyDetailView {
    private String mStrMerc = "";
    private String mStrMonth;//yyyyMM
    private String mStrCorgNo = "";

    @BindView(R.id.txt_sum)
    TextView mTxtSum;
    @BindView(R.id.txt_hand)
    TextView mTxtHand;
    @BindView(R.id.txt_month)
    TextView mTxtMonth;
    @BindView(R.id.txt_year)
    TextView mTxtYear;
    @BindView(R.id.rv_list_data)
    RecyclerView mRvListData;
    @BindView(com.alberix.huilaidian.merchant.R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private BillDetailListAdapter mMonthlyBillDetailAdapter;
    private List<MonthlyBillDetailRspBean.Rec> mRecList; // 收银订单

    /**
     * Page number of the next load-more request. It goes back to 1 only when a refresh response
     * arrives, so getRequestMap forces pag_no 1 for refreshes instead.
     */
    private int mPage = 1;
    /**
     * Page size, sent as pag_size and used with mTotalItem to derive maxPage.
     */
    private int mSize = 10;
    /**
     * Computed only from the first page's response and kept for all later pages.
     */
    private int maxPage;
    private int mTotalItem; // 消费单总记录数
    private static final int PAGE_1 = 1;

    @Override
    public void closeRefreshing(String msg) {
        // Both checks run, so a refresh and a load-more are both closed as failed if both are
        // active.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh(false);
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.setLoadmoreFinishedFailed(msg);
        }
    }

    @Override
    public MonthlyDetailPresenter createPresenter() {
        return new MonthlyDetailPresenter();
    }

    /**
     * 月账单详情
     */
    @Override
    public void getMonthlyBillDetail(MonthlyBillDetailRspBean bdb) {
        // repCode picks one of three outcomes: "000000" updates the list and paging, "100002"
        // empties the list on refresh, and any other code ends the gestures as failed and shows
        // repMsg.
        if(TextUtils.equals("000000", bdb.getRepCode())) {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
                // A refresh response counts as page 1 again, whatever mPage held before.
                mPage = 1;
            }
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.finishLoadmore();
            }
            // 当前为第一页
            if (mPage==1){
                // An empty or missing tot_rec_num counts as zero records, but a non-numeric value
                // would make parseInt throw.
                String totItem = bdb.getTot_rec_num();
                if (!TextUtils.isEmpty(totItem))
                    mTotalItem = Integer.parseInt(totItem);
                else{
                    mTotalItem = 0;
                }
                // maxPage is fixed here. With 25 records and mSize 10, if getPageCount returns 3:
                // page 1 fills the list and sets mPage to 2, page 2 only advances mPage to 3, and
                // page 3 equals maxPage, so it is appended and load-more ends with no more data.
                maxPage = CommonUtils.getPageCount(mTotalItem, mSize);
            }
            // Kept for onFooterFinish, which appends middle pages after the footer closes. This
            // method replaces the list on page 1 and appends the last page.
            mRecList = bdb.getData();
            // With no records the list is cleared and load-more stays off. The sum texts are not
            // updated, so the first load keeps the 0.00 set in initViews.
            if(mTotalItem == 0){
                mSmartRefreshLayout.setEnableLoadmore(false);
                mMonthlyBillDetailAdapter.refreshData(null);
                return;
            }
            mSmartRefreshLayout.setEnableLoadmore(true);
            mTxtSum.setText(AmountFormatter.format(bdb.getTot_amt_mon()));
            mTxtHand.setText(AmountFormatter.format(bdb.getTot_fee_mon())+"元");  // 手续费

            // 第一页 并且正好是第一页 ，修正为普通完成状态
            if (mPage==1 && mPage == maxPage){
                mSmartRefreshLayout.finishLoadmore(0,true,true);
                mMonthlyBillDetailAdapter.refreshData(mRecList) ;
                return;
            }

            // 第一页
            if (mPage == 1){
                mMonthlyBillDetailAdapter.refreshData(mRecList) ;
                mPage++;
                return;
            }

            // 中间页数
            if (mPage != maxPage) {
                mPage++;
                return;
            }
            // 最后一页
            mMonthlyBillDetailAdapter.addDataRefresh(mRecList);

        }else if(TextUtils.equals("100002", bdb.getRepCode())){
            // On refresh this code clears the list and turns load-more off.
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
                mPage = 1;
                mSmartRefreshLayout.setEnableLoadmore(false);
                mMonthlyBillDetailAdapter.refreshData(null);
            }
            // During load-more the branch falls through to finishLoadmoreWithNoMoreData; otherwise
            // it returns here.
            if (mSmartRefreshLayout.isLoading()) {

            }else
                return;
        }else {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.setLoadmoreFinishedFailed(bdb.getRepMsg());
            }
            CommonUtils.showToast(bdb.getRepMsg());
            return;
        }
        // Reached only after the last page, or after a "100002" response during load-more.
        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();

    }

    @Override
    public Map<String, String> getRequestMap(boolean isRefresh) {
        Map<String, String> map = new HashMap<>(16);
        map.put("merc_id",mStrMerc);
        map.put("usr_typ",MyApplication.user.getType());
        map.put("qry_month",mStrMonth);// 查询月份 yyyyMM
        map.put("corg_no",mStrCorgNo);
        // Refresh always asks for page 1 because mPage is reset only when the refresh response
        // arrives.
        map.put("pag_no",String.valueOf(isRefresh ? 1 :mPage));
        map.put("pag_size",String.valueOf(mSize));
        return map;
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(MonthlyDetailActivity.this);
    }

    @Override
    protected void initViews() {
        // The caller must set all three extras. A null mStrCorgNo makes the switch below throw
        // NullPointerException, and mStrMonth needs at least six characters for the substrings.
        mStrMerc = this.getIntent().getStringExtra("com.alberix.huilaidian.merchant.extra_string");
        mStrMonth = this.getIntent().getStringExtra("com.alberix.huilaidian.merchant.extra_string2");
        mStrCorgNo = this.getIntent().getStringExtra("com.alberix.huilaidian.merchant.extra_string3");
        String title = "";
        switch (mStrCorgNo){
            case "GTXYPAY":
                title = "扫码总收入";
                break;
            case "GTXYPOS":
                title = "银行卡总收入";
                break;
            case "9":  // 银联二维码
                title = "银联二维码总收入";
                break;

            default://   新维护的渠道接口后，这儿要按代码更新
                title = "其他总收入";
                break;
        }
        setTitle(title);
        // In yyyyMM, characters 4 to 5 are the month and 0 to 3 are the year.
        mTxtMonth.setText(mStrMonth.substring(4,6));
        mTxtYear.setText(mStrMonth.substring(0,4));
        mMonthlyBillDetailAdapter = new BillDetailListAdapter(MonthlyDetailActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvListData.setLayoutManager(layoutManager);
        mRvListData.setItemAnimator(new DefaultItemAnimator());
        mRvListData.setAdapter(mMonthlyBillDetailAdapter);

        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new NormalClassicsFooter(this));
        // Load-more stays off until a response with records turns it on.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){
            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                super.onFooterFinish(footer, success);
                if (success) {
                    // After a successful footer close, this appends the page kept in mRecList, but
                    // not once the layout is marked as having no more data.
                    if (!mSmartRefreshLayout.isLoadmoreFinished()) {
                        mMonthlyBillDetailAdapter.addDataRefresh(mRecList);
                    }
                }
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                super.onLoadmore(refreshLayout);
                // Sets a static flag shared by every CustomSubscriber before a gesture-driven
                // request; the first load in initViews leaves this flag unchanged.
                CustomSubscriber.sShowProgressDialog = false;
                if (mPage <=maxPage) // 防止没有更多时，误调
                    mPresenter.getMonthlyBillDetail(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                CustomSubscriber.sShowProgressDialog = false;
                // Clears the no-more-data state so load-more can run again after the list has
                // reached its end.
                mSmartRefreshLayout.resetNoMoreData();
                mPresenter.getMonthlyBillDetail(true);
            }
        });
        mTxtSum.setText("0.00");
        mTxtHand.setText("0.00元");
        // Sets the static LoadingUtils.loadingType before the first request, which passes
        // isRefresh true so pag_no is 1.
        LoadingUtils.loadingType = PAGE_1;
        mPresenter.getMonthlyBillDetail(true);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_monthlybill_detail;
    }
}
