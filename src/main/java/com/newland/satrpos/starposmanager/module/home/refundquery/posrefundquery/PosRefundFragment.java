/*
 * Shows a paged list of refund records, plus a scan entry and a merchant order number box that
 * each open another screen. initViews sets up the list and the pull layout, then fires the first
 * page-1 query. Pull-down and load-more gestures call the presenter, which reads its parameters
 * from getQryRefundMap and hands the reply to qryRefundResult or the error to closeRefreshing. The
 * callbacks share mPage, maxPage, mTotalItem and mRefundList, so the order of reply handling and
 * footer completion decides which page is shown or appended.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.posrefundquery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.RefundItemAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseMVPLazyFragment;
import com.newland.satrpos.starposmanager.constant.Constants;
import com.newland.satrpos.starposmanager.model.PosRefundItemBean;
import com.newland.satrpos.starposmanager.model.responsebean.PosRefundRspBean;
import com.newland.satrpos.starposmanager.module.home.transactiondetail.TransactionDetailActivity;
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanActivity;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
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
 * pos退货查询页面
 */
@SuppressLint("ValidFragment")
public class PosRefundFragment extends BaseMVPLazyFragment<IPosRefundView, PosRefundPresenter> implements IPosRefundView {
    @BindView(R.id.recyclerView)
    EmptyRecycleView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.no_data_tv)
    TextView mTvNoData;
    @BindView(R.id.editText_mechant_no)
    EditText mEditTextNo;

    /**
     * Sent unchanged as the KEY_OPR_FLG parameter of every query.
     */
    private String mOprFlg;
    /**
     * Page number the next load-more request asks for; reset to 1 when a pull-down reply arrives
     * and advanced in qryRefundResult after each page except the last.
     */
    private int mPage = 1;
    /**
     * Last page number, recomputed only when a page-1 reply arrives; onLoadmore stops requesting
     * once mPage passes it.
     */
    private int maxPage;
    /**
     * Record count parsed from tot_rec_num of a page-1 reply; an empty value counts as 0, which
     * empties the list and turns paging off.
     */
    private int mTotalItem;
    /**
     * Records per page, sent as pag_size and combined with mTotalItem to derive maxPage.
     */
    private int mSize = 10;
    private final int PAGE_1 = 1;

    /**
     * Records of the most recent successful reply; onFooterFinish appends this list after a middle
     * page, so it must be set by qryRefundResult before the footer finishes.
     */
    private List<PosRefundItemBean> mRefundList;
    RefundItemAdapter mPosRefundAdapter;
    /**
     * oprFlg is kept only for the query parameters; the lint suppression on the class covers this
     * non-default constructor.
     */
    public PosRefundFragment(String oprFlg) {
        mOprFlg = oprFlg;
    }

    @OnClick({R.id.ll_filtrate_sacn,R.id.btn_ok})
    public void clickItem(View view){
        // Both bound views route here, and the view id picks the action.
        switch (view.getId()){
            case R.id.ll_filtrate_sacn:
                // The scanner opens only when requestPermission returns true for the camera
                // permission; otherwise this click launches nothing.
                if(requestPermission(new String[]{Manifest.permission.CAMERA}, 2)){
                    Intent intent= new Intent(instance,ScanActivity.class);
                    intent.putExtra("code_type",2);
                    startActivity(intent);
                }
                break;
            case R.id.btn_ok:
                // Trimmed, so input of only spaces counts as empty and shows the prompt toast
                // instead of opening the detail screen.
                String editText=mEditTextNo.getText().toString().trim();
                if(!TextUtils.isEmpty(editText)){
                    Intent intent=new Intent(instance, TransactionDetailActivity.class);
                    intent.putExtra(Constants.EXTRA_MERCHANT_ORDER_NO,editText);
                    startActivity(intent);

                }else{
                    ToastUtils.showToast("请输入商户单号！");
                }
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_home_posquery;
    }

    @Override
    protected void initViews() {
        mTvNoData.setText(getResources().getString(R.string.no_pos_data));
        mPosRefundAdapter = new RefundItemAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(instance);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mPosRefundAdapter);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(instance));
        mSmartRefreshLayout.setRefreshFooter(new NormalClassicsFooter(instance));
        // Load-more stays off until qryRefundResult sees a non-zero total, so an empty list cannot
        // page.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                super.onLoadmore(refreshLayout);
                // Clears the shared static flag of CustomSubscriber before gesture-driven queries;
                // the first query at the end of initViews leaves it untouched.
                CustomSubscriber.sShowProgressDialog=false;
                // Stops requests past the last page; with maxPage 3, an mPage of 4 sends nothing.
                if(mPage<=maxPage){
                    mPresenter.qryefundList(false);
                }
            }
            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                super.onFooterFinish(footer, success);
                // Middle pages are appended here, after the footer finishes, rather than in
                // qryRefundResult (the last page is appended there). They are skipped if the
                // footer was marked as having no more data.
                if(success&&!mSmartRefreshLayout.isLoadmoreFinished()){
                    mPosRefundAdapter.addDataRefresh(mRefundList);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                CustomSubscriber.sShowProgressDialog=false;
                // Clears any earlier no-more-data state of the footer so paging can resume once
                // the list is reloaded from page 1.
                mSmartRefreshLayout.resetNoMoreData();
                // true makes getQryRefundMap send pag_no 1 whatever mPage holds; mPage itself is
                // reset only when the reply arrives.
                mPresenter.qryefundList(true);
            }
        });
        mPosRefundAdapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<PosRefundItemBean>() {
            @Override
            public void onClick(PosRefundItemBean posRefundItemBean, int position) {
                Intent intent = new Intent(instance, TransactionDetailActivity.class);
                // The detail screen gets the record's log number plus a flag marking it as a POS
                // refund, unlike the order number path in clickItem.
                intent.putExtra("com.alberix.huilaidian.merchant.extra_string", posRefundItemBean.getLog_no());
                intent.putExtra("com.alberix.huilaidian.merchant.extra_extra_pos_refund", true);
                startActivity(intent);
            }
        });
        LoadingUtils.loadingType = PAGE_1;
        // First page-1 query; the layout is not refreshing yet, so qryRefundResult relies on mPage
        // still being 1 from its initializer.
        mPresenter.qryefundList(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected PosRefundPresenter createPresenter() {
        return new PosRefundPresenter();
    }

    @Override
    public void qryRefundResult(PosRefundRspBean refundQryResponseBean) {
        // Three outcomes: 000000 fills the list, 100002 ends the refresh or paging in an empty or
        // finished state, and any other code marks the current gesture failed and reports the
        // message.
        if (TextUtils.equals(refundQryResponseBean.getRepCode(), "000000")) {

            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
                // A pull-down reply is always page 1, so the counter restarts here, before the
                // page-1 branch below reads it.
                mPage = 1;
            }
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.finishLoadmore();
            }

            // Totals are taken only from page-1 replies; later pages keep the earlier maxPage.
            if(PAGE_1==mPage){
                String strTotalItem=refundQryResponseBean.getTot_rec_num();
                if(!TextUtils.isEmpty(strTotalItem)){
                    mTotalItem=Integer.parseInt(strTotalItem);
                }else{
                    mTotalItem=0;
                }
                // With 25 records and mSize 10, if getPageCount yields 3 then pages 1 to 3 are
                // fetched in turn.
                maxPage= CommonUtils.getPageCount(mTotalItem,mSize);
            }
            if(mTotalItem == 0){
                mSmartRefreshLayout.setEnableLoadmore(false);
                mPosRefundAdapter.refreshData(null);
                return;
            }
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.setEnableLoadmore(true);
            mRefundList =refundQryResponseBean.getRefundList();
            // Single page: the footer is finished at once with no more data, so load-more cannot
            // fire, and the list is replaced.
            if(mPage==1&&mPage==maxPage){
                mSmartRefreshLayout.finishLoadmore(0,true,true);
                mPosRefundAdapter.refreshData(mRefundList);
            }else{
                // First of several pages: the list is replaced and mPage moves to 2 for the next
                // load-more.
                if(mPage==1){
                    mPosRefundAdapter.refreshData(mRefundList);
                    mPage++;
                    return;
                }else{
                    // Last page: appended here, and marking the footer finished also stops the
                    // append in onFooterFinish.
                    if(mPage==maxPage){
                        mPosRefundAdapter.addDataRefresh(mRefundList);
                        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                        return;
                    }else{
                        // Middle page: only the counter advances. With maxPage 3, the reply to
                        // page 2 sets mPage to 3 and onFooterFinish appends page 2; the reply to
                        // page 3 then takes the branch above.
                        mPage++;
                    }
                }
            }
        } else if (TextUtils.equals(refundQryResponseBean.getRepCode(), "100002")) {
            // The list is emptied only for a pull-down; during load-more the existing rows stay
            // and the footer shows no more data.
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
                mPage = 1;
                mSmartRefreshLayout.setEnableLoadmore(false);
                mPosRefundAdapter.refreshData(null);
            }
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
            }
        } else {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            if (mSmartRefreshLayout.isLoading()) {
                // The footer keeps the server message, and handleErrorMsg then reports it for both
                // refresh and load-more failures.
                mSmartRefreshLayout.setLoadmoreFinishedFailed(refundQryResponseBean.getRepMsg());
            }
            CommonUtils.handleErrorMsg(refundQryResponseBean.getRepMsg());
        }
    }

    @Override
    public Map<String, String> getQryRefundMap(boolean isRefresh) {
        Map<String, String> pramaMap = new HashMap<>(16);
        pramaMap.put(Constants.KEY_OPR_FLG, mOprFlg);
        // pag_no is 1 for a refresh, otherwise mPage, which qryRefundResult has already advanced
        // to the next unfetched page.
        pramaMap.put("pag_no",String.valueOf(isRefresh?1:mPage));
        pramaMap.put("pag_size",""+mSize);
        return pramaMap;
    }

    /**
     * Reached from the presenter on request errors; ends the active gesture like the failure
     * branch of qryRefundResult, but without calling handleErrorMsg.
     */
    @Override
    public void closeRefreshing(String message) {
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh(false);
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.setLoadmoreFinishedFailed(message);
        }
    }


    /**
     * BaseView progress display goes through LoadingUtils with this fragment's instance context.
     */
    @Override
    public void showProgress() {
        LoadingUtils.showLoading(instance);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismissLoading();
    }

}
