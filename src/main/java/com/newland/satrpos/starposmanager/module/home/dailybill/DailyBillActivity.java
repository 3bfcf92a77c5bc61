/*
 * Shows one day's bill. On start it requests the day's totals and transaction list through
 * DailyBillPresenter, which calls back getDailyBill to fill the summary texts and the list, and
 * for user type "0" the points panel too. The chosen date and merchant live in mStrDate and
 * mStrMerc. The filter screen returns new values through onActivityResult, which then reloads,
 * while pull-to-refresh reloads with the current values. The points button sends the stored
 * journal number through receiveDailyPoints, so it relies on an earlier bill response having set
 * mJnlNo, and tapping a row opens the detail screen with that row, the date and the merchant.
 */
package com.newland.satrpos.starposmanager.module.home.dailybill;

import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.DailyBillAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.DailyBillBean;
import com.newland.satrpos.starposmanager.model.responsebean.DailyBillRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.ReceiveDailyPointsRspBean;
import com.newland.satrpos.starposmanager.module.filtrate.FiltrateKindActivity;
import com.newland.satrpos.starposmanager.module.home.dailybilldetail.DailyBillDetailActivity;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.DateUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日账单
 */
public class DailyBillActivity extends BaseMVPActivity<IDailyBillView, DailyBillPresenter> implements IDailyBillView, View.OnClickListener {
    @BindView(R.id.txt_store)
    TextView mTxtStore;                 //商户
    @BindView(R.id.txt_sum)
    TextView mTxtSum;                   //小计
    @BindView(R.id.txt_handcharge)
    TextView mTxtHandcharge;            //手续费
    @BindView(R.id.txt_allsum)
    TextView mTxtAllsum;                //合计
    @BindView(R.id.txt_count)
    TextView mTxtCount;                 //笔数
    @BindView(R.id.rv_list_kinds)
    EmptyRecycleView mRvListKinds;
    @BindView(com.alberix.huilaidian.merchant.R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;
    @BindView(R.id.tv_integral)
    TextView mTvIntegral;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.btn_get)
    Button mBtnGet;
    @BindView(R.id.rl_integral)
    RelativeLayout mRlIntegral;

    /**
     * Created in initViews and refilled on every successful bill response; refreshData(null) is
     * how the list gets cleared.
     */
    private DailyBillAdapter mDailyBillAdapter;
    /**
     * Date in yyyyMMdd form, sent as ac_dt and handed to the detail and filter screens; replaced
     * by whatever the filter screen returns.
     */
    private String mStrDate;
    /**
     * "-1" is paired with the name 全部商户 below; the request map and the detail screen receive "" in
     * its place, while the filter screen gets "-1" as is.
     */
    private String mStrMerc = "-1";
    private String mMercNm = "全部商户";
    /**
     * Journal number from the last bill response, set only for user type "0";
     * receiveDailyPointsMap sends it when claiming.
     */
    private String mJnlNo;
    /**
     * Points amount from the same response, shown in the panel and passed to the success toast.
     */
    private String mAmount;

    @Override
    protected int setContentView() {
        return R.layout.activity_dailybill;
    }

    @Override
    protected void initViews() {
        setImmersiveStatusBar(false);

        // Builds the starting date from the current year and day of month via DateUtils.getDate;
        // the same Date is formatted twice, with dashes for the title and without for the request
        // value.
        Calendar calendar = Calendar.getInstance();
        Date date = DateUtils.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.DATE));
        String format = DateUtils.format(date, "yyyy-MM-dd");
        mStrDate = DateUtils.format(date, "yyyyMMdd");
        setTitle(format + "账单");
        setRightTxtButton("筛选", titleRightClickListener);

        mDailyBillAdapter = new DailyBillAdapter(this);
        mDailyBillAdapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<DailyBillBean>() {
            @Override
            public void onClick(DailyBillBean dailyBillBean, int position) {
                Intent intent = new Intent(DailyBillActivity.this, DailyBillDetailActivity.class);
                intent.putExtra("com.alberix.huilaidian.merchant.extra_serializable", dailyBillBean);
                intent.putExtra("com.alberix.huilaidian.merchant.extra_string", mStrDate);
                intent.putExtra("com.alberix.huilaidian.merchant.extra_string2", TextUtils.equals(mStrMerc, "-1") ? "" : mStrMerc);
                startActivity(intent);
            }
        });
        mRvListKinds.setLayoutManager(new LinearLayoutManager(this));
        mRvListKinds.setItemAnimator(new DefaultItemAnimator());
        mRvListKinds.setAdapter(mDailyBillAdapter);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(this));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the static flag on CustomSubscriber before a pull-to-refresh request,
                // which reuses the current date and merchant.
                CustomSubscriber.sShowProgressDialog = false;
                mPresenter.getDailyBill();
            }
        });
        mBtnGet.setOnClickListener(this);

        // Placeholders shown until the first successful response; a failed response leaves these,
        // or any earlier values, untouched.
        mTxtSum.setText("0.00");
        mTxtHandcharge.setText("0.00");
        mTxtAllsum.setText("0.00");
        mTxtCount.setText("0");

        // Static setting on LoadingUtils, assigned before the first request is sent.
        LoadingUtils.loadingType = 1;
        mPresenter.getDailyBill();
    }

    @Override
    public void closeRefreshing() {
        // Called by the presenter on request error; the check skips the initial load, where no
        // pull refresh is running, and finishRefresh(false) ends a pull as failed.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the filter screen started below; resultCode is not checked, so
        // any returned Intent applies. The extras are read back under the same keys the filter
        // screen was given.
        if (data != null && requestCode == 0) {
            mStrDate = data.getStringExtra("com.alberix.huilaidian.merchant.extra_date");
            mStrMerc = data.getStringExtra("merc_id");
            mMercNm = data.getStringExtra("merc_nm");
            setTitle(DateUtils.formatDate(mStrDate, "-") + "账单");
            mTxtStore.setText(mMercNm);
            //按筛选条件重新加载
            mPresenter.getDailyBill();
        }
    }

    @Override
    public DailyBillPresenter createPresenter() {
        return new DailyBillPresenter();
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }

    @Override
    public Map<String, String> getDailyBillMap() {
        // Read by the presenter each time a bill request is built, so it always carries the latest
        // date and merchant; with the defaults, merc_id is "" and ac_dt is the starting date in
        // yyyyMMdd form.
        Map<String, String> map = new HashMap<>(16);
        map.put("usr_typ", MyApplication.user.getType());//用户类型
        map.put("merc_id", TextUtils.equals(mStrMerc, "-1") ? "" : mStrMerc);//商户号
        map.put("ac_dt", mStrDate);//交易日期
        return map;
    }

    @Override
    public void getDailyBill(DailyBillRspBean bean) {
        // The points panel is updated only for user type "0"; for other types it keeps whatever
        // state it already has.
        if (TextUtils.equals(MyApplication.user.getType(), "0")) {
            setIntegral(bean);
        }
        "0".equals(bean.getStar_currency());
        // Three outcomes. "000000" finishes the refresh and fills the totals, then fills the list,
        // or falls through to the clear below when txnList is null. "100002" finishes the refresh
        // and clears the list without touching the totals. Any other code finishes the refresh as
        // failed, shows repMsg and returns, leaving the old list and totals.
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            }
            mTxtSum.setText(AmountFormatter.format(bean.getTot_amt_day()));
            mTxtHandcharge.setText(AmountFormatter.format(bean.getTot_fee_day()));
            // 合计 is the day's amount less its fee, both in fen ("" when missing, counted as 0).
            String amount = TextUtils.isEmpty(bean.getTot_amt_day()) ? "0" : bean.getTot_amt_day();
            String fee = TextUtils.isEmpty(bean.getTot_fee_day()) ? "0" : bean.getTot_fee_day();
            // Worked example: tot_amt_day "1500" and tot_fee_day "30" give "1470" before
            // formatting. Both must parse as decimals, or the BigDecimal constructor throws
            // NumberFormatException.
            mTxtAllsum.setText(AmountFormatter.format(new BigDecimal(amount).subtract(new BigDecimal(fee)).toPlainString()));
            String tot = bean.getTot_cnt_day();
            // An empty count shows "0", matching the placeholder.
            if (TextUtils.isEmpty(tot)) {
                mTxtCount.setText("0");
            } else {
                mTxtCount.setText(tot);
            }
            if (bean.getTxnList() != null) {
                mDailyBillAdapter.refreshData(bean.getTxnList());
                return;
            }
        } else if (TextUtils.equals(bean.getRepCode(), "100002")) {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            }
        } else {
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh(false);
            }
            CommonUtils.showErrorMsg(bean.getRepMsg());
            return;
        }
        // Reached when code "000000" arrives with a null txnList, or on code "100002".
        mDailyBillAdapter.refreshData(null);
    }

    /**
     * Stores the journal number and amount for claiming, then hides the panel and makes the button
     * text white, so every response starts from the same state before the flag chooses a layout.
     */
    private void setIntegral(DailyBillRspBean bean) {
        mJnlNo = bean.getJnl_no();
        mAmount = bean.getAmount();
        mRlIntegral.setVisibility(View.GONE);
        int color = getResources().getColor(R.color.white);
        mBtnGet.setTextColor(color);
        // Flag "1" shows the amount with an active 领取 button. "2" shows it with a disabled grey
        // 已领取 button. "3" and "6" show the no-points message with the button hidden. "4", "5" and
        // any other value leave the panel hidden. A null flag throws NullPointerException, as any
        // switch on a null String does.
        switch (bean.getReceive_flg()) {
            case "1":
                mTvMsg.setText("昨日交易，可领");
                mTvIntegral.setText(mAmount);
                mTvIntegral.setVisibility(View.VISIBLE);
                mTvTips.setText("日账数据每日8:00更新，请及时领取哦~");
                mBtnGet.setClickable(true);
                mBtnGet.setText("领取");
                mBtnGet.setBackgroundResource(R.drawable.shape_button_logout_confirm_bg_normal);
                mBtnGet.setVisibility(View.VISIBLE);
                mRlIntegral.setVisibility(View.VISIBLE);
                break;
            case "2":
                mTvMsg.setText("昨日交易，可领");
                mTvIntegral.setText(mAmount);
                mTvIntegral.setVisibility(View.VISIBLE);
                mTvTips.setText("日账数据每日8:00更新，请及时领取哦~");
                mBtnGet.setClickable(false);
                mBtnGet.setText("已领取");
                color = getResources().getColor(R.color.color_AAAAAA);
                mBtnGet.setTextColor(color);
                mBtnGet.setBackgroundResource(R.drawable.shape_dialog_button_cancel_bg_pressed);
                mBtnGet.setVisibility(View.VISIBLE);
                mRlIntegral.setVisibility(View.VISIBLE);
                break;
            case "3":
            case "6":
                mTvMsg.setText("昨日交易，无积分可领取");
                mTvIntegral.setVisibility(View.GONE);
                mTvTips.setText("每笔大于5元的交易可领取100积分");
                mBtnGet.setVisibility(View.GONE);
                mRlIntegral.setVisibility(View.VISIBLE);
                break;
            case "5":
            case "4":
                mRlIntegral.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    //领取
    @Override
    public void onClick(View v) {
        // Only the points button is registered to this listener.
        switch (v.getId()) {
            case R.id.btn_get:
                mPresenter.receiveDailyPoints();
                break;
        }
    }

    @Override
    public Map<String, String> receiveDailyPointsMap() {
        // Built when the claim is sent; mJnlNo is still null if no bill response for user type "0"
        // has arrived yet.
        Map<String, String> map = new HashMap<>(16);
        map.put("jnl_no", mJnlNo);//流水号
        return map;
    }

    @Override
    public void receiveDailyPointsResults(ReceiveDailyPointsRspBean bean) {
        // On success the button takes the same disabled grey look as flag "2" without reloading
        // the bill; on failure it stays active, so the claim can be tried again.
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            mBtnGet.setClickable(false);
            mBtnGet.setText("已领取");
            int color = getResources().getColor(R.color.color_AAAAAA);
            mBtnGet.setTextColor(color);
            mBtnGet.setBackgroundResource(R.drawable.shape_dialog_button_cancel_bg_pressed);
            ToastUtils.showToast("领取成功", mAmount);
        } else {
            CommonUtils.showErrorMsg(bean.getRepMsg());
        }
    }

    /**
     * Opens the filter screen with type 102 and the current date, merchant id and name; request
     * code 0 is the one onActivityResult checks for.
     */
    View.OnClickListener titleRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(DailyBillActivity.this, FiltrateKindActivity.class);
            intent.putExtra("com.alberix.huilaidian.merchant.extra_filtrate_type", 102);
            intent.putExtra("com.alberix.huilaidian.merchant.extra_date", mStrDate);
            intent.putExtra("merc_id", mStrMerc);
            intent.putExtra("merc_nm", mMercNm);
            startActivityForResult(intent, 0);
        }
    };
}
