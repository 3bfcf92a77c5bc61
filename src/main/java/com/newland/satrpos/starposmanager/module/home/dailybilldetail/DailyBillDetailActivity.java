/*
 * Shows one day's bill for one pay type: header totals come from the DailyBillBean passed in the
 * intent, and a paged list of transactions is fetched through DailyBillDetailPresenter. The
 * presenter asks getDailyBillInfoMap for request parameters and answers with getDailyBillInfo on a
 * response or closeRefreshing on an error. Pull-down refresh always asks for page 1, and pull-up
 * load asks for mPage. The paging fields mPage, maxPage, mTotalItem and mTxnList are shared
 * between the response handler and the refresh listener. Pages between the first and the last are
 * appended in onFooterFinish after the footer closes, not in the response handler.
 */
package com.newland.satrpos.starposmanager.module.home.dailybilldetail;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.DailyBillDetailAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.DailyBillBean;
import com.newland.satrpos.starposmanager.model.DailyBillDetailBean;
import com.newland.satrpos.starposmanager.model.responsebean.DailyBillDetailRspBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.DateUtils;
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

/**
 * description 日账单详情
 */
public class DailyBillDetailActivity extends BaseMVPActivity<IDailyBillDetailView, DailyBillDetailPresenter> implements IDailyBillDetailView {

    @BindView(R.id.txt_date)
    TextView mTxtDate;
    @BindView(R.id.txt_sum)
    TextView mTxtSum;
    @BindView(R.id.txt_count)
    TextView mTxtCount;
    @BindView(R.id.txt_hand)
    TextView mTxtHand;
    @BindView(R.id.rv_list_data)
    RecyclerView rvListData;


    /**
     * Replaced in initViews by the second string extra and sent as merc_id.
     */
    private String mStrMerc = "";      //商户编号
    /**
     * Set from the intent in initViews; sent as ac_dt and shown, formatted, in the header.
     */
    private String mStrDate;        //日期
    /**
     * Gives pay_type for every request and the header totals; initViews reads it without a null
     * check, so the serializable extra must be present.
     */
    private DailyBillBean mDailyBillBean;
    private DailyBillDetailAdapter mDailyBillDetailAdapter;

    @BindView(com.alberix.huilaidian.merchant.R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /*分页参数起始值*/
    private static final int PAGE_1 = 1;
    /*当前页*/
    private int mPage = PAGE_1;
    /*分页大小*/
    private int mSize = 10;
    /*总页数*/
    private int maxPage;

    /**
     * Rows of the latest response. Middle pages are appended from here in onFooterFinish (the last
     * page as soon as it arrives), so this must hold the newest page when the footer finishes.
     */
    private List<DailyBillDetailBean> mTxnList;
    /*总条数*/
    private int mTotalItem;


    @Override
    public DailyBillDetailPresenter createPresenter() {
        return new DailyBillDetailPresenter();
    }


    /**
     * Runs when the request fails. It ends whichever gesture is active as failed, and the message
     * is shown only in the load-more footer.
     */
    @Override
    public void closeRefreshing(String msg) {
        if (mSmartRefreshLayout.isRefreshing()) {
            //刷新失败
            mSmartRefreshLayout.finishRefresh(false);
        }

        if (mSmartRefreshLayout.isLoading()) {
            //上拉刷新失败，显示提示语
            mSmartRefreshLayout.setLoadmoreFinishedFailed(msg);
        }
    }

    @Override
    public void getDailyBillInfo(DailyBillDetailRspBean dailyBillListRspBean) {
        // Only "000000" is treated as rows returned; "100002" and any other code take the branches
        // below.
        if (TextUtils.equals(dailyBillListRspBean.getRepCode(), "000000")) {
            if (mSmartRefreshLayout.isRefreshing()) {
                //刷新完成
                mSmartRefreshLayout.finishRefresh();
                //重置分页
                mPage = 1;
            }

            if (mSmartRefreshLayout.isLoading()) {
                //上拉刷新完成
                mSmartRefreshLayout.finishLoadmore();
            }

            // mPage is 1 on the first load and again after a refresh resets it, so the total and
            // page count are recomputed only then and kept for the later pages.
            if (mPage == 1) {
                // 当前页为1,获取总条数,根据总条数判断是否需要加载更多
                String totalRecNum = dailyBillListRspBean.getTot_rec_num();
                if (!TextUtils.isEmpty(totalRecNum)) {
                    // A non-numeric total would throw NumberFormatException here.
                    mTotalItem = Integer.parseInt(totalRecNum);
                } else {
                    mTotalItem = 0;
                }
                maxPage = CommonUtils.getPageCount(mTotalItem, mSize);
            }

            // No rows: load more is turned off and the list is cleared, and the handler returns
            // before mTxnList is touched.
            if (mTotalItem == 0) {
                mSmartRefreshLayout.setEnableLoadmore(false);
                //传null,清空数据
                mDailyBillDetailAdapter.refreshData(null);
                return;
            }

            //设置上拉可以加载更多
            mSmartRefreshLayout.setEnableLoadmore(true);
            //获取数据
            mTxnList = dailyBillListRspBean.getTxnList();

            // Example with maxPage 3: page 1 replaces the list and sets mPage to 2; page 2 sets
            // mPage to 3 and onFooterFinish appends it; page 3 is appended directly and ends
            // paging with no more data.
            if (mPage == 1 && mPage == maxPage) {
                // A single page is both first and last, so the list is replaced and the footer is
                // put straight into the no-more-data state.
                mSmartRefreshLayout.finishLoadmore(0, true, true);
                mDailyBillDetailAdapter.refreshData(mTxnList);
            } else if (mPage == 1) {
                mDailyBillDetailAdapter.refreshData(mTxnList);
                mPage++;
            } else if (mPage != maxPage) {
                // Middle page: only the counter moves on here; the rows now in mTxnList are
                // appended by onFooterFinish once finishLoadmore completes the footer.
                mPage++;
            } else {
                //已到最后一页
                mDailyBillDetailAdapter.addDataRefresh(mTxnList);
                // The last page is appended here because the no-more-data state set here makes
                // isLoadmoreFinished true, so onFooterFinish skips it.
                mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
            }
        } else if (TextUtils.equals(dailyBillListRspBean.getRepCode(), "100002")) {
            //设置上拉不可以加载更多
            if (mSmartRefreshLayout.isRefreshing()) {
                //刷新完成
                mSmartRefreshLayout.finishRefresh();
                //重置分页
                mPage = 1;
                // On refresh, "100002" is handled like an empty result: paging is off and the list
                // is cleared.
                mSmartRefreshLayout.setEnableLoadmore(false);
                //传null,清空数据
                mDailyBillDetailAdapter.refreshData(null);
            }

            // During load more, "100002" only ends paging and keeps the rows already shown.
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
            }
        } else {
            // Any other code fails the active gesture and also shows the server message as a
            // toast.
            if (mSmartRefreshLayout.isRefreshing()) {
                //刷新失败
                mSmartRefreshLayout.finishRefresh(false);
            }
            if (mSmartRefreshLayout.isLoading()) {
                //上拉刷新失败，显示提示语
                mSmartRefreshLayout.setLoadmoreFinishedFailed(dailyBillListRspBean.getRepMsg());
            }
            CommonUtils.showToast(dailyBillListRspBean.getRepMsg());
        }
    }

    @Override
    public Map<String, String> getDailyBillInfoMap(boolean isRefresh) {
        // Builds the query for one page. Refresh ignores mPage and always asks for page 1; load
        // more asks for mPage, which the response handler has already moved to the next page.
        Map<String, String> map = new HashMap<>(16);
        map.put("merc_id", mStrMerc);
        map.put("usr_typ", MyApplication.user.getType());
        map.put("ac_dt", mStrDate);
        map.put("pay_type", (mDailyBillBean.getPay_type()));
        map.put("pag_no", String.valueOf(isRefresh ? PAGE_1 : mPage));
        map.put("pag_size", String.valueOf(mSize));
        return map;
    }


    @Override
    protected void initViews() {
        setTitle("日账单详情");

        //获取传进来参数
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mDailyBillBean = (DailyBillBean) bundle.get("com.alberix.huilaidian.merchant.extra_serializable");
        }

        mStrDate = getIntent().getStringExtra("com.alberix.huilaidian.merchant.extra_string");
        mStrMerc = getIntent().getStringExtra("com.alberix.huilaidian.merchant.extra_string2");

        Log.e("daily", mStrDate + ";" + mStrMerc);

        // Replaces the default title with the pay-type name for the codes listed; any other code
        // keeps the default title.
        if (TextUtils.equals(mDailyBillBean.getPay_type(), "00")) {
            setTitle("借记卡");
        } else if (TextUtils.equals(mDailyBillBean.getPay_type(), "01")) {
            setTitle("贷记卡");
        } else if (TextUtils.equals(mDailyBillBean.getPay_type(), "1")) {
            setTitle("支付宝");
        } else if (TextUtils.equals(mDailyBillBean.getPay_type(), "2")) {
            setTitle("微信");
        } else if (TextUtils.equals(mDailyBillBean.getPay_type(), "4433100")) {
            setTitle("现金");
        } else if (TextUtils.equals(mDailyBillBean.getPay_type(), "99")) {
            setTitle("其他");
        }

        mTxtDate.setText(DateUtils.formatDate(mStrDate, "-"));
        // The total gets the 元 suffix, but the fee does not.
        mTxtSum.setText(AmountFormatter.formatAmount(mDailyBillBean.getTxn_amt()) + "元");
        mTxtCount.setText((mDailyBillBean.getTxn_cnt()));
        mTxtHand.setText(AmountFormatter.formatAmount(mDailyBillBean.getTxn_fee_amt()));

        mDailyBillDetailAdapter = new DailyBillDetailAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvListData.setLayoutManager(layoutManager);
        rvListData.setItemAnimator(new DefaultItemAnimator());
        rvListData.setAdapter(mDailyBillDetailAdapter);


        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new NormalClassicsFooter(this));
        // Load more stays off until a response with rows turns it on.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                // Gesture requests clear this static flag. The first load below does not, so it
                // runs with whatever value the flag already holds.
                CustomSubscriber.sShowProgressDialog = false;
                //这里设置刷新后，footer会回到之前pull的状态
                mSmartRefreshLayout.resetNoMoreData();
                mPresenter.getDailyBillDetail(true);
            }

            //上拉加载更多
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                super.onLoadmore(refreshlayout);
                CustomSubscriber.sShowProgressDialog = false;
                // Asks only while the next page is within the count taken from page 1.
                if (mPage <= maxPage) {
                    mPresenter.getDailyBillDetail(false);
                }
            }

            /*加载成功且还没加载完全部数据时，添加数据*/
            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                super.onFooterFinish(footer, success);
                // Appends only after a successful load that did not end paging; the last page is
                // added in the response handler instead.
                if (success && !mSmartRefreshLayout.isLoadmoreFinished()) {
                    mDailyBillDetailAdapter.addDataRefresh(mTxnList);
                }
            }
        });

        LoadingUtils.loadingType = 1;
        // The first load goes out as a refresh, so it asks for page 1. The layout is not
        // refreshing then, so mPage keeps its initial value of 1.
        mPresenter.getDailyBillDetail(true);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_dailybill_detail;
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }

}
