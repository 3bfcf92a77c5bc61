/*
 * Shows the paged list of merchant bill subscriptions with pull-to-refresh and load-more, lets the
 * user delete one after a confirmation, and picks an empty-state prompt when there are none.
 * Requests go through SubscriptionPresenter, which reads parameters from the get...Map methods
 * here and delivers responses to the matching ...Result methods, or to closeRefreshing on a list
 * error. Paging state (mPage, maxPage, mTotalItem, mMercSubscrList) is shared between
 * qrySubscrListResult and the refresh listener's callbacks. Every full reload must start with
 * mPage at PAGE_1. Deletion needs deleteSubscriptionMerchant to store the row's ids before the
 * dialog's confirm button fires.
 */
package com.newland.satrpos.starposmanager.module.me.subscription;

import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.SubscriptionAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.QrySubscrListBean;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.QrySubscrListRspBean;
import com.newland.satrpos.starposmanager.module.me.subscription.add.AddSubscriptionMerchantActivity;
import com.newland.satrpos.starposmanager.utils.ClickUtils;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.widget.ChoiceDialog;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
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

public class SubscriptionActivity extends BaseMVPActivity<ISubscriptionView,SubscriptionPresenter> implements ISubscriptionView,View.OnClickListener {
    private static final int PAGE_1 = 1;
    private static final int REQUEST_CODE = 2;

    /************************控件绑定区开始************************/
    @BindView(R.id.recyclerView)
    EmptyRecycleView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.btn_empty)
    Button mBtnEmpty;
    /************************控件绑定区结束************************/

    /************************控件变量区开始************************/
    private SubscriptionAdapter mSubscriptionAdapter;
    /**
     * Holds only the most recent page received. Middle pages are appended from here when the
     * footer finishes; the last page is appended as soon as it arrives.
     */
    private List<QrySubscrListBean> mMercSubscrList;
    /**************************变量区开始******************************/
    private int mPage = PAGE_1;
    /**
     * Page size sent as pag_size and used with mTotalItem to compute maxPage.
     */
    private int mSize = 10;
    /**
     * Last page number, recomputed only when a page-1 response arrives; onLoadmore stops
     * requesting once mPage passes it.
     */
    private int maxPage;
    /**
     * Total record count taken from tot_rec_num of the page-1 response; an empty field gives 0,
     * which leads to the empty-state path.
     */
    private int mTotalItem;
    private ChoiceDialog mChoiceDialog;
    /**
     * Identifiers of the row awaiting deletion, set by deleteSubscriptionMerchant and read by
     * getDeleteSubscriptionMerchantMap.
     */
    private String mMercId;
    private String mMercNm;
    private String mEMail;
    private String mSubId;
    /**************************变量区结束******************************/

    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_subscription;
    }
    /************************逻辑区开始************************/

    @Override
    protected void initViews() {
        setTitle("订阅账单");
        mBtnEmpty.setOnClickListener(this);
        mSubscriptionAdapter = new SubscriptionAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mSubscriptionAdapter);

        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new NormalClassicsFooter(this));
        // Load-more stays off until a response reports a non-zero total.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                super.onFooterFinish(footer, success);
                if (success) {
                    if (!mSmartRefreshLayout.isLoadmoreFinished()) {
                        mSubscriptionAdapter.addDataRefresh(mMercSubscrList);
                    }
                }
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                super.onLoadmore(refreshlayout);
                // sShowProgressDialog is static, so this value is shared by every
                // CustomSubscriber, not only the request made here.
                CustomSubscriber.sShowProgressDialog = false;
                // mPage already points at the next page to fetch; once it exceeds maxPage no
                // request is sent.
                if (mPage <= maxPage) {
                    mPresenter.qrySubscrList(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                CustomSubscriber.sShowProgressDialog = false;
                // Clears the no-more-data state so load-more works again after the list restarts
                // from page 1.
                mSmartRefreshLayout.resetNoMoreData();
                // qrySubscrList(true) always asks for page 1. qrySubscrListResult resets mPage
                // because the layout is refreshing.
                mPresenter.qrySubscrList(true);
            }
        });
        // The left button only closes the dialog. The right button sends the delete, and the
        // dialog closes only when deleteSubscriptionMerchantResult sees the success code.
        mChoiceDialog = new ChoiceDialog(this) {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_left: {
                        mChoiceDialog.cancel();
                        break;
                    }
                    case R.id.btn_right: {
                        mPresenter.deleteSubscriptionMerchant();
                        break;
                    }
                }
            }
        };
        mChoiceDialog.setMsg("删除后将不再向邮箱发送订阅账单");
        mChoiceDialog.setLeftBtn("取消");
        mChoiceDialog.setRightBtn("删除");
        LoadingUtils.loadingType = 1;
        // Initial load: mPage is still PAGE_1 and no gesture is active, so the response takes the
        // first-page branches.
        mPresenter.qrySubscrList(true);
    }

    /**
     * desc: 删除订阅商户
     */
    public void deleteSubscriptionMerchant(QrySubscrListBean bean) {
        // These fields stay set after the dialog closes; a later confirm sends whichever row was
        // chosen last.
        mMercId = bean.getMerc_id();
        mMercNm = bean.getMerc_nm();
        mEMail = bean.getE_mail();
        mSubId = bean.getSub_id();
        mChoiceDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode; result 1 triggers a full reload. mPage is reset
        // by hand because this reload does not go through the refresh header, so
        // qrySubscrListResult would not reset it.
        switch (resultCode) {
            case 1: {
                mPage = PAGE_1;
                mSmartRefreshLayout.resetNoMoreData();
                mPresenter.qrySubscrList(true);
                break;
            }
        }
    }

    @Override
    public SubscriptionPresenter createPresenter() {
        return new SubscriptionPresenter();
    }

    @Override
    public void closeRefreshing(String errMsg) {
        // Called by the presenter on a network error. It ends whichever gesture is active as
        // failed, and for load-more it shows errMsg in the footer.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh(false);
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.setLoadmoreFinishedFailed(errMsg);
        }
    }

    /************************网络请求回调区开始************************/

    @Override
    public Map<String, String> getQrySubscrListMap(boolean isRefresh) {
        Map<String, String> map = new HashMap<>(16);
        // A refresh always asks for page 1. Load-more sends mPage, which qrySubscrListResult has
        // already advanced to the next page.
        map.put("pag_no", String.valueOf(isRefresh ? 1 : mPage));
        map.put("pag_size", String.valueOf(mSize));
        return map;
    }

    @Override
    public void qrySubscrListResult(QrySubscrListRspBean bean) {
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            // A pull-refresh response always holds page 1, so mPage is reset here before the
            // paging branches below.
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
                mPage = PAGE_1;
            }
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.finishLoadmore();
            }
            // Totals and maxPage are computed from page-1 responses only and reused for later
            // pages.
            if (mPage == PAGE_1) {
                String totRecNum = bean.getTot_rec_num();
                if (!TextUtils.isEmpty(totRecNum)) {
                    mTotalItem = Integer.parseInt(totRecNum);
                } else {
                    mTotalItem = 0;
                }
                maxPage = CommonUtils.getPageCount(mTotalItem, mSize);
            }

            // With no records, load-more is turned off, the list is cleared and the Add action is
            // removed from the title bar. The empty button stays hidden until checkMer decides its
            // text.
            if (mTotalItem == 0) {
                mSmartRefreshLayout.setEnableLoadmore(false);
                mSubscriptionAdapter.refreshData(null);
                mBtnEmpty.setVisibility(View.GONE);
                setRightTxtButton(null, this);
                mPresenter.checkMer();
            } else {
                mSmartRefreshLayout.setEnableLoadmore(true);
                setRightTxtButton("添加", this);
                //成功获取新数据
                mMercSubscrList = bean.getMercsubscrlist();
                // Paging with maxPage 3: page 1 replaces the list and mPage becomes 2. Page 2 only
                // advances mPage to 3, and its rows are appended later in onFooterFinish. Page 3
                // is appended here and load-more is closed. With maxPage 1, the single page
                // replaces the list and load-more closes at once.
                if ((mPage == PAGE_1) && (mPage == maxPage)) { //第一页为最后一页
                    mSmartRefreshLayout.finishLoadmore(0, true, true);
                    mSubscriptionAdapter.refreshData(mMercSubscrList);
                } else if (mPage == PAGE_1) { //第一页
                    mSubscriptionAdapter.refreshData(mMercSubscrList);
                    mPage++;
                } else if (mPage != maxPage) { //中间页
                    mPage++;
                } else { //最后一页
                    mSubscriptionAdapter.addDataRefresh(mMercSubscrList);
                    mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        } else if (TextUtils.equals(bean.getRepCode(), "100002")) { //没有更多数据
            // A response with this code outside load-more is treated like an empty list; during
            // load-more it only closes the footer with no more data.
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            }
            if (!mSmartRefreshLayout.isLoading()) {
                mPage = PAGE_1;
                mSmartRefreshLayout.setEnableLoadmore(false);
                mSubscriptionAdapter.refreshData(null);
                mBtnEmpty.setVisibility(View.GONE);
                setRightTxtButton(null, this);
                mPresenter.checkMer();
            }
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
            }
        } else {
            // For any other code, the active gesture ends as failed and the server message is
            // toasted.
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.setLoadmoreFinishedFailed(bean.getRepMsg());
            }
            CommonUtils.showToast(bean.getRepMsg());
        }
    }

    @Override
    public Map<String, String> getDeleteSubscriptionMerchantMap() {
        // Sends the identifiers stored by deleteSubscriptionMerchant; they are null if no row has
        // been chosen yet.
        Map<String, String> map = new HashMap<>(16);
        map.put("merc_id", mMercId);
        map.put("merc_nm", mMercNm);
        map.put("e_mail", mEMail);
        map.put("sub_id", mSubId);
        return map;
    }

    @Override
    public void deleteSubscriptionMerchantResult(BaseRspBean bean) {
        // On success the list reloads from page 1, with mPage reset by hand since no refresh
        // gesture is active. On failure the dialog stays open and the message is toasted.
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            mChoiceDialog.cancel();
            mPage = PAGE_1;
            mSmartRefreshLayout.resetNoMoreData();
            mPresenter.qrySubscrList(true);
        } else {
            CommonUtils.showToast(bean.getRepMsg());
        }
    }

    @Override
    public Map<String, String> getCheckMerMap() {
        Map<String, String> map = new HashMap<>(16);
        // usr_typ comes from the user object held statically on MyApplication.
        map.put("usr_typ", MyApplication.user.getType());
        return map;
    }

    @Override
    public void checkMerResult(CheckMerRspBean bean) {
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            // Only the size of the copied merchant list is used. No merchants makes the button
            // offer to add a merchant; any merchants make it offer to add a subscription. onClick
            // later dispatches on the text chosen here.
            List<MerchantBean> newList = new ArrayList<>();
            CommonUtils.copyMerchantList(bean.getMercList(), newList);
            if (newList.size() == 0) {
                mTvEmpty.setText("您还没有添加商户");
                mBtnEmpty.setText("添加商户");
            } else {
                mTvEmpty.setText("订阅信息为空");
                mBtnEmpty.setText("添加订阅");
            }
            mBtnEmpty.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(bean.getRepCode(), "100002")) {
            // This code is handled the same as an empty merchant list.
            mTvEmpty.setText("您还没有添加商户");
            mBtnEmpty.setText("添加商户");
            mBtnEmpty.setVisibility(View.VISIBLE);
        } else {
            // For other codes, the empty text is shown without a button, plus a toast.
            mTvEmpty.setText("订阅信息为空");
            mBtnEmpty.setVisibility(View.GONE);
            CommonUtils.showToast(bean.getRepMsg());
        }
    }

    /**************************点击事件区开始******************************/
    @Override
    public void onClick(View view) {
        // Clicks rejected by ClickUtils.isValidClick are ignored.
        if (!ClickUtils.isValidClick()) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            // txt_filtrate opens the add-subscription screen, the same target as the empty
            // button's add-subscription case.
            case R.id.txt_filtrate: {
                intent = new Intent(this, AddSubscriptionMerchantActivity.class);
                break;
            }
            case R.id.btn_empty: {
                // Dispatches on the button's current text, set by checkMerResult; any other text
                // does nothing.
                switch (mBtnEmpty.getText().toString()) {
                    case "添加商户": { //没有添加商户
                        //没有添加商户，发送广播跳转到商户页
                        Intent intent1 = new Intent();//创建Intent对象
                        // Add merchant broadcasts an action and closes this screen instead of
                        // starting an activity, so nothing comes back to onActivityResult.
                        intent1.setAction("com.alberix.huilaidian.merchant.action_goto_merchants");//根据Action跳转
                        sendBroadcast(intent1);//发送广播
                        finish();
                        return;
                    }
                    case "添加订阅": //有商户没有订阅
                        intent = new Intent(this, AddSubscriptionMerchantActivity.class);
                        break;
                    default:
                        return;
                }
                break;
            }
            default:
                return;
        }
        // Both paths use REQUEST_CODE; onActivityResult reloads only when the result code is 1.
        startActivityForResult(intent, REQUEST_CODE);
    }
    /**************************点击事件区结束******************************/
}
