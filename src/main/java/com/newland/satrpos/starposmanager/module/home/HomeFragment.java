/*
 * Runs the home screen: a pull-to-refresh page with a top action bar, a pending-settlement amount
 * row and a content list, all filled from a HomePageRspBean. initViews sets up the views through
 * init and registers a broadcast receiver that repeats that setup and requests the data again.
 * netRequest, pull-to-refresh, refresh() and that broadcast all call mPresenter.qryHomePage. The
 * response arrives in qryHomePage(HomePageRspBean), which sets mHasMrchList (read by the
 * settlement row's click handler) and copies merchant flags to the hosting MainActivity. The
 * receiver is unregistered in onDestroy.
 */
package com.newland.satrpos.starposmanager.module.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alberix.huilaidian.merchant.dialogs.ConfirmDialog2;
import com.alberix.huilaidian.merchant.settle.SettleMainActivity;
import com.alberix.huilaidian.merchant.settle.trans.SettleBalanceRsp;
import com.alberix.huilaidian.merchant.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.RecyclerListAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseMVPLazyFragment;
import com.newland.satrpos.starposmanager.model.responsebean.HomePageRspBean;
import com.newland.satrpos.starposmanager.module.main.MainActivity;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.MerchantListDialog;
import com.newland.satrpos.starposmanager.widget.SpaceItemDecoration;
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Arrays;
import java.util.List;

/**
 * @description Home页fragment
 * mRvListActions 用于存放顶部按钮
 * mRvListContent 用于存放首页内容列表
 */
public class HomeFragment extends BaseMVPLazyFragment<IHomeView, HomePresenter> implements IHomeView {
    /**
     * Replaced with a new, empty adapter each time init runs, and filled from qryHomePage.
     */
    private RecyclerListAdapter homeContentAdapter;

    @BindView(R.id.rv_list_actions)
    RecyclerView mRvListActions;
    @BindView(R.id.rv_list_content)
    RecyclerView mRvListContent;
    @BindView(com.alberix.huilaidian.merchant.R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.line_settle_amt)
    View lineSettleAmt;
    @BindView(R.id.iv_settle_qa)
    View ivSettleQa;
    @BindView(R.id.tv_settle_amt)
    TextView tvSettleAmt;
    @BindView(R.id.nsv_child)
    NestedScrollView mNsvChild;
    /**
     * Set from every home page response, including failed ones; until the first one arrives it
     * stays false, so tapping the settlement row only shows a dialog.
     */
    private boolean mHasMrchList = false; // 是否存在商户列表

    /**
     * On the home-adapter action, init repeats all view setup and installs a new empty adapter, so
     * the home page is requested again to fill it; any other action is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "com.alberix.huilaidian.merchant.action_init_home_adapter":
                        init();
                        // 刷新首页数据
                        mPresenter.qryHomePage();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Returns null when the fragment is detached or hosted by another activity, so callers must
     * check the result.
     */
    private MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            return (MainActivity) activity;
        } else {
            return null;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(instance));
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setHeaderHeight(70);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the shared static flag on CustomSubscriber before a pull-to-refresh
                // request; netRequest and the broadcast path leave it unchanged.
                CustomSubscriber.sShowProgressDialog = false;
                mPresenter.qryHomePage();
            }
        });
        lineSettleAmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settlement can only be opened after a home response has reported a merchant
                // list.
                if (!mHasMrchList) {
                    new ConfirmDialog2(getContext()).setMessage("未发现绑定商户，请稍后重试").show();
                    return;
                }
                SettleMainActivity.Companion.start(getContext(), "");
            }
        });
        ivSettleQa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog2(getContext())
                        .setTitle("待结算金额")
                        .setPositiveButton("确定")
                        .setContent("实时结算方式的商户还未结算的结算款，可进入结算页面进行实时结算")
                        .show();
            }
        });

        mPresenter.addTopActioinBar(mRvListActions);

        // Starts with no data; qryHomePage supplies the items after the next response.
        homeContentAdapter = new RecyclerListAdapter(getActivity(), null);
        mRvListContent.removeAllViews();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(instance);


        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRvListContent.setLayoutManager(linearLayoutManager);
        //添加间隔
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getActivity().getResources().getDisplayMetrics());
        // init can run again on the broadcast, and this RecyclerView keeps its decorations, so the
        // 8dp spacing is added only once.
        if (mRvListContent.getItemDecorationCount() == 0) {
            mRvListContent.addItemDecoration(new SpaceItemDecoration(space));
        }
        mRvListContent.setItemAnimator(new DefaultItemAnimator());
        mRvListContent.setAdapter(homeContentAdapter);

        mRvListContent.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the outer NestedScrollView instead of
        // scrolling by itself.
        mRvListContent.setNestedScrollingEnabled(false);

        // After the finger lifts, polls the scroll position every 5 ms until it stops changing and
        // keeps the last value in lastY; returning false leaves the touch event to the scroll
        // view.
        mNsvChild.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;

            private int touchEventId = -9983761;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                return false;
            }

            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scrollView = (View) msg.obj;

                    // Posts again only if the position changed since the last check: scrollY 120
                    // then 150 keeps polling, while 150 then 150 stops it.
                    if (msg.what == touchEventId && lastY != scrollView.getScrollY()) {
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scrollView), 5);
                        lastY = scrollView.getScrollY();
                    }
                }
            };
        });
    }



    @Override
    protected void initViews() {
        Logger.d("HomeFragment Creat>>>>>>>>>>>>>>>>>>>>>>>");
        setTitle("首页");
        init();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alberix.huilaidian.merchant.action_init_home_adapter");
        // The receiver is registered on the activity, so it must be matched by the unregister call
        // in onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

    }

    @Override
    protected void netRequest() {
        super.netRequest();
        LoadingUtils.loadingType = 1;
        mPresenter.qryHomePage();
    }

    @Override
    protected void initData() {

    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(getActivity());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * 主页数据请求
     */
    @Override
    public void qryHomePage(HomePageRspBean mBean) {
        // 是否有商户列表
        mHasMrchList = mBean.isHasMrchList();

        // With no MainActivity host the flags are skipped, but the rest of the screen still
        // updates.
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.setHasMrchList(mHasMrchList);
            int payNum = 0;
            try {
                // A count such as "3" reports a paying merchant below; an empty, null or
                // non-numeric value fails parsing, leaves payNum at 0 and reports none.
                payNum = Integer.parseInt(mBean.getIsPayNum());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mainActivity.setHasPayMrch(payNum > 0);
        }

        // 实时结算余额
        SettleBalanceRsp settleBalance = mBean.getSettleBalance();
        // This runs before the response code check, so the row shows or hides with settleBalance
        // even when the response failed.
        if (settleBalance != null) {
            lineSettleAmt.setVisibility(View.VISIBLE);
            tvSettleAmt.setText(AmountFormatter.format(settleBalance.getCurBalance()));
        } else {
            lineSettleAmt.setVisibility(View.GONE);
        }

        if (TextUtils.equals(mBean.getRepCode(), "000000")) {
            //设置商户弹出框信息
            if (!TextUtils.isEmpty(mBean.getQry_mercnm())) {
                // A comma-separated string such as "A,B" becomes the two dialog entries "A" and
                // "B".
                List<String> list = Arrays.asList(mBean.getQry_mercnm().split(","));
                new MerchantListDialog(getContext(), list).show();
            }

            // 下拉刷新完成
            if (mSmartRefreshLayout.isRefreshing()) {
                // The header is closed only when a pull-to-refresh started this request; other
                // requests leave it untouched.
                mSmartRefreshLayout.finishRefresh();
            }

            //此处设置登陆信息
            MyApplication.user.setMbl_no(mBean.getMbl_no());
            // The presenter turns the bean into list items; setData then notifyDataSetChanged
            // redraws the whole list.
            List<Object> mList = mPresenter.getContent(mBean);
            homeContentAdapter.setData(mList);
            homeContentAdapter.notifyDataSetChanged();

            if (!TextUtils.isEmpty(mBean.getAmount())) {
                ToastUtils.show("每日登陆完成", mBean.getAmount());
            }
        } else {
            // 请求失败
            if (mSmartRefreshLayout.isRefreshing()) {
                // Passing false ends the refresh as failed, unlike the success branch.
                mSmartRefreshLayout.finishRefresh(false);
            }
            // 标记未绑定商户
            mPresenter.mIsBindMerc = false;
            CommonUtils.showMessage(mBean.getRepMsg());
        }
    }

    @Override
    public void closeRefreshing() {
        // Ends a running pull-to-refresh as failed and does nothing when none is active.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void refresh() {
        // mPresenter can still be null here, and in that case no request is made.
        if (mPresenter != null)
            mPresenter.qryHomePage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews; getActivity must still return the host at this
        // point.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

}
