/*
 * Shows one transaction's details fetched through TransactionDetailPresenter, lets an eligible
 * user refund it, and then polls for the refund outcome. initViews reads a log number and an order
 * number from the launching Intent and asks the presenter for the detail. getTranDetail fills the
 * views and stores the merchant, order, log number and accounting date that the later refund
 * request and result queries read through getRefundMap and getQryRefundMap. A refund goes from the
 * button through the presenter's permission check to a password dialog, whose MD5-hashed input is
 * sent with taiWanRefund. If the refund reply lacks the success code, getQryRefundError and
 * getQryRefund alternate to query the result up to five times in all, about ten seconds apart,
 * sharing currentTime, startTime, errorMsg and orderid.
 */
package com.newland.satrpos.starposmanager.module.home.transactiondetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alberix.huilaidian.merchant.apiservice.device.DeviceType;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.responsebean.QryTaiWanRefundRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TaiWanRefundRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionDetailRspBean;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.DateUtils;
import com.newland.satrpos.starposmanager.utils.EncryptUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ChoiceDialog;
import com.newland.satrpos.starposmanager.widget.PasswordInputDialog;
import com.newland.satrpos.starposmanager.widget.StoreDetailLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the presenter's view: the presenter pulls request parameters from the get...Map
 * methods and pushes replies back into getTranDetail, getRefund and getQryRefund, while onConfirm
 * receives the text confirmed in the password dialog.
 */
public class TransactionDetailActivity extends BaseMVPActivity<ITransactionDetailView, TransactionDetailPresenter> implements View.OnClickListener, ITransactionDetailView, PasswordInputDialog.OnConfirmListener {
    @BindView(R.id.sd_txnMerchant)
    StoreDetailLayout mSdTxnMerchant;
    @BindView(R.id.tv_sd_stoeNm)
    TextView mSdStoeNm;
    @BindView(R.id.txt_mernm)
    TextView mTxtMernm;
    @BindView(R.id.iv_sta)
    ImageView mIvSta;
    @BindView(R.id.tv_sta)
    TextView mTvSta;
    @BindView(R.id.sd_trmNo)
    StoreDetailLayout mSdTrmNo;
    @BindView(R.id.sd_cseqNo)
    StoreDetailLayout mSdCseqNo;
    @BindView(R.id.sd_cseq_csn)
    StoreDetailLayout mSdCseqCsn;
    @BindView(R.id.sd_cseq_alias)
    StoreDetailLayout mSdCseqAlias;
    @BindView(R.id.sd_dev_type)
    StoreDetailLayout mSdDevType;
    @BindView(R.id.sd_tranType)
    StoreDetailLayout mSdTranType;
    @BindView(R.id.sd_star_currency)
    StoreDetailLayout mSdStarCurrency;
    @BindView(R.id.sd_paychannel)
    StoreDetailLayout mSdPaychannel;
    @BindView(R.id.sd_crd_flg)
    StoreDetailLayout mSdCrdFlg;
    @BindView(R.id.sd_crd_no)
    StoreDetailLayout mSdCrdNo;
    @BindView(R.id.sd_acDt)
    StoreDetailLayout mSdAcDt;
    @BindView(R.id.sd_txnAmt)
    StoreDetailLayout mSdTxnAmt;
    @BindView(R.id.sd_handing_fee)
    StoreDetailLayout mSdHandingFee;
    @BindView(R.id.sd_deduction)
    StoreDetailLayout mSdDeduction;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.tv_tips)
    TextView mTvtips;
    @BindView(R.id.btn_refund)
    Button mBtnRefund;
    /**
     * Refund request type, sent by getRefundMap: it stays "1" unless the Intent carried an order
     * number, in which case initViews sets it to "2".
     */
    private String type = "1";
    private PasswordInputDialog verifyPassDialog;
    /**
     * MD5 hash of the password last entered; it must be set before taiWanRefund runs, because
     * getRefundMap reads it.
     */
    private String verifyPass;
    /**
     * Detail reply kept for getD0OpenFlagMap; it stays null when doNext ends detail handling early
     * or when no successful reply has arrived.
     */
    private TransactionDetailRspBean mTransactionDetailRspBean;
    /**
     * Time at which the current result query was sent; getQryRefund subtracts it from endTime to
     * space queries about ten seconds apart.
     */
    private long startTime;
    private long endTime;
    private ChoiceDialog mChoiceDialog;
    /**
     * Identifiers copied from the detail reply in getTranDetail and read by the refund maps; they
     * stay empty until a successful detail reply arrives.
     */
    private String merchantld = "";
    private String orderno = "";
    private String logno = "";
    private String acdt = "";
    /**
     * Refund request id made in getRefundMap and reused by getQryRefundMap, so each result query
     * refers to the latest refund request.
     */
    private String orderid = "";
    /**
     * Log number from the launching Intent, sent only in the detail query built by getMap.
     */
    private String mStrLogNo;
    /**
     * Failure text shown when polling gives up; getQryRefund keeps the first query error and does
     * not overwrite it.
     */
    private String errorMsg;
    /**
     * Counts refund result queries: it starts at 1 and getQryRefundError raises it before each
     * query, so queries go out at values 2 through 6, five in all, and it is never reset.
     */
    public int currentTime = 1;
    /** The next refund query, posted while the refund is pending and dropped when the screen closes. */
    private final Runnable mNextQryRefund = this::getQryRefundError;

    protected void initViews() {
        setTitle("交易详情");
        // The activity itself is the confirm listener, so confirming in this dialog lands in
        // onConfirm.
        verifyPassDialog = new PasswordInputDialog(this, R.style.dialog_orders, this);
        boolean intentParams = false;
        Intent intent = getIntent();
        if (intent != null) {
            mStrLogNo = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_string");
            orderno = intent.getStringExtra(OperatorFuncs.EXTRA_ORDER_NO);
            intentParams = intent.getBooleanExtra("com.alberix.huilaidian.merchant.extra_extra_pos_refund",false);
        }
        // A non-empty order number in the Intent switches the refund type to "2".
        if (!TextUtils.isEmpty(orderno)) {
            type = "2";
        }
        mBtnRefund.setOnClickListener(this);
        LoadingUtils.loadingType = 1;

        // The pos-refund flag read from the Intent, false when absent, is passed straight to the
        // presenter with the detail query.
        mPresenter.qryTranDetail(intentParams);

        // Confirmation dialog: its left button closes it and opens the password dialog, and its
        // right button just closes it.
        mChoiceDialog = new ChoiceDialog(TransactionDetailActivity.this) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        mChoiceDialog.cancel();
                        verifyPassDialog.show();
                        break;
                    case R.id.btn_right:
                        mChoiceDialog.cancel();
                        break;
                }
            }
        };
        mChoiceDialog.setMsg("确定退回该笔款项？");
        mChoiceDialog.setLeftBtn("确认");
        mChoiceDialog.setRightBtn("取消");
        final EditText mEtAccount = verifyPassDialog.findViewById(R.id.et_account);
        // Lets the keyboard's done key submit the password just as the dialog's confirm path in
        // onConfirm does.
        mEtAccount.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(
                            TextView v, int actionId, KeyEvent event) {
                        Log.e("aaa", actionId + "****6");
                        // 6 is Android's IME "done" action; every other action returns false so
                        // the system handles it as usual.
                        if (actionId == 6) {
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            //输入结束
                            String pwd = mEtAccount.getText().toString().trim();
                            // An empty password is consumed with true, so the dialog stays open
                            // and no refund is sent.
                            if (TextUtils.isEmpty(pwd)) {
                                return true;
                            }
                            verifyPassDialog.dismiss();
                            showProgress();

                            // The hash is stored before taiWanRefund because the presenter builds
                            // its request from getRefundMap, which reads verifyPass.
                            verifyPass = EncryptUtils.md5(pwd);
                            mPresenter.taiWanRefund();
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Returns false after filling a reduced layout when the transaction code is "0020045", telling
     * getTranDetail to stop; any other code returns true and changes nothing here.
     */
    private boolean doNext(TransactionDetailRspBean mTransactionDetailRspBean) {
        if("0020045".equals(mTransactionDetailRspBean.getTxn_cd())){
            mSdTranType.setText(TransationHelper.getTransType(mTransactionDetailRspBean.getTxn_cd()));
            mSdStoeNm.setText(mTransactionDetailRspBean.getStoe_nm());
            mTxtMernm.setText(mTransactionDetailRspBean.getMerc_nm());
            // The 14-digit time string is parsed and shown as year-month-day hour:minute, dropping
            // the seconds, whereas getTranDetail shows the raw string.
            Date accntTm = DateUtils.parse(mTransactionDetailRspBean.getTxn_tm(), "yyyyMMddHHmmss");
            mSdAcDt.setText(DateUtils.format(accntTm, "yyyy-MM-dd HH:mm"));
            mSdTxnAmt.setText(AmountFormatter.formatAmount(mTransactionDetailRspBean.getTxn_amt()));
            mTvRemark.setText(mTransactionDetailRspBean.getRemarks());
            mTvSta.setText("交易成功");
            mIvSta.setImageResource(R.mipmap.icon_chengg);
            // This code's layout hides terminal, sequence, order, card, channel and fee rows and
            // always shows the success text with its icon.
            mSdTrmNo.setVisibility(View.GONE);
            mSdCseqNo.setVisibility(View.GONE);
            mSdTxnMerchant.setVisibility(View.GONE);
            mSdCrdFlg.setVisibility(View.GONE);
            mSdCrdNo.setVisibility(View.GONE);
            mSdPaychannel.setVisibility(View.GONE);
            mSdHandingFee.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_transaction_detail;
    }

    @Override
    public TransactionDetailPresenter createPresenter() {
        return new TransactionDetailPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refund:
                // A refund click only starts the presenter's permission check; the password dialog
                // opens later, from handleNoOpenD0.
                mPresenter.qryD0Permission();
                break;
        }
    }

    @Override
    public void onConfirm(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        verifyPassDialog.dismiss();
        showProgress();

        verifyPass = EncryptUtils.md5(content);
        mPresenter.taiWanRefund();
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(TransactionDetailActivity.this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.close();
    }

    @Override
    public void getTranDetail(TransactionDetailRspBean mTransactionDetailRspBean) {
        // Only the "000000" reply code fills the screen; any other code just shows the reply's
        // message as a toast.
        if (TextUtils.equals(mTransactionDetailRspBean.getRepCode(), "000000")) {
            if(!doNext(mTransactionDetailRspBean)){
                return;
            }
            // Stored only after doNext passes, so the "0020045" path leaves
            // mTransactionDetailRspBean unset.
            this.mTransactionDetailRspBean = mTransactionDetailRspBean;

            mTxtMernm.setText(mTransactionDetailRspBean.getMerc_nm());
            mSdStoeNm.setText(mTransactionDetailRspBean.getStoe_nm());

            mSdTrmNo.setText(mTransactionDetailRspBean.getTrm_no());
            mSdCseqNo.setText(mTransactionDetailRspBean.getCseq_no());

            // Device serial, alias and type rows each appear only when their value is non-empty,
            // and are hidden otherwise.
            String devSn = mTransactionDetailRspBean.getDevSn();
            if (!TextUtils.isEmpty(devSn)) {
                mSdCseqCsn.setVisibility(View.VISIBLE);
                mSdCseqCsn.setText(devSn);
            } else {
                mSdCseqCsn.setVisibility(View.GONE);
            }

            String devName = mTransactionDetailRspBean.getDevName();
            if (!TextUtils.isEmpty(devName)) {
                mSdCseqAlias.setVisibility(View.VISIBLE);
                mSdCseqAlias.setText(devName);
            } else {
                mSdCseqAlias.setVisibility(View.GONE);
            }

            DeviceType deviceType = mTransactionDetailRspBean.getDeviceType();
            if (deviceType != null && !TextUtils.isEmpty(deviceType.getName())) {
                mSdDevType.setVisibility(View.VISIBLE);
                mSdDevType.setText(deviceType.getName());
            } else {
                mSdDevType.setVisibility(View.GONE);
            }
            mSdTranType.setText(TransationHelper.getTransType(mTransactionDetailRspBean.getTxn_cd()));

            // The refund button appears only for user type "0", one of four transaction codes, and
            // status S, C or D; in every other case it is hidden.
            if (TextUtils.equals(MyApplication.user.getType(), "0") &&
                    ("4433040".equals(mTransactionDetailRspBean.getTxn_cd()) || "4433050".equals(mTransactionDetailRspBean.getTxn_cd()) ||
                            "4433001".equals(mTransactionDetailRspBean.getTxn_cd()) || "4433002".equals(mTransactionDetailRspBean.getTxn_cd())) &&
                    ("S".equals(mTransactionDetailRspBean.getTtxn_sts())||
                            "C".equals(mTransactionDetailRspBean.getTtxn_sts())
                            ||"D".equals(mTransactionDetailRspBean.getTtxn_sts()))) {
                // A refund amount of "0" leaves the button active; any other amount shows it as
                // refunded and unclickable.
                if(mTransactionDetailRspBean.getRef_amt().equals("0")){
                    mBtnRefund.setVisibility(View.VISIBLE);
                }else {
                    mBtnRefund.setVisibility(View.VISIBLE);
                    mBtnRefund.setClickable(false);
                    mBtnRefund.setText("已退款");
                    mBtnRefund.setTextColor(getResources().getColor(R.color.white_75FFFFFF));
                    mBtnRefund.setBackground(getResources().getDrawable(R.drawable.shape_button_onclick_bg_normal));
                }
            } else {
                mBtnRefund.setVisibility(View.GONE);
            }

            // Picks the status text and icon: S, C or D counts as success, unless a refund amount
            // exists, in which case it shows as refunded.
            if ("S".equals(mTransactionDetailRspBean.getTtxn_sts())||
                    "C".equals(mTransactionDetailRspBean.getTtxn_sts())
                    ||"D".equals(mTransactionDetailRspBean.getTtxn_sts())) {
                if ("0".equals(mTransactionDetailRspBean.getRef_amt())) {
                    // Six transaction codes read "operation succeeded" and all others "transaction
                    // succeeded"; both use the same success icon.
                    switch (mTransactionDetailRspBean.getTxn_cd()) {
                        case "4433005":
                        case "2010030":
                        case "2010070":
                        case "5533004":
                        case "5533007":
                        case "2010080":
                            mTvSta.setText("操作成功");
                            break;
                        default:
                            mTvSta.setText("交易成功");
                            break;
                    }
                    mIvSta.setImageResource(R.mipmap.icon_chengg);
                } else {
                    mTvSta.setText("扫码支付退款");
                    mIvSta.setImageResource(R.mipmap.icon_tuikuancgengg);
                }
            } else if ("F".equals(mTransactionDetailRspBean.getTtxn_sts())) {
                mTvSta.setText("交易失败");
                mIvSta.setImageResource(R.mipmap.icon_shibai);
            } else if ("T".equals(mTransactionDetailRspBean.getTtxn_sts())||"A".equals(mTransactionDetailRspBean.getTtxn_sts())) {
                mTvSta.setText("退款中");
                mIvSta.setImageResource(R.mipmap.icon_tuikuazhong);
                mTvtips.setVisibility(View.VISIBLE);
            }

            mSdPaychannel.setText(TransationHelper.getPaychannel(mTransactionDetailRspBean.getPaytype()));
            // Card number and card type rows hide when empty; the type text comes from
            // TransationHelper mapping the card flag.
            if (TextUtils.isEmpty(mTransactionDetailRspBean.getCrd_no())) {
                mSdCrdNo.setVisibility(View.GONE);
            } else {
                mSdCrdNo.setText(mTransactionDetailRspBean.getCrd_no());
            }
            if (TextUtils.isEmpty(TransationHelper.getCrd_flgByType(mTransactionDetailRspBean.getCrd_flg()))){
                mSdCrdFlg.setVisibility(View.GONE);
            }else {
                mSdCrdFlg.setText(TransationHelper.getCrd_flgByType(mTransactionDetailRspBean.getCrd_flg()));
            }
            DateUtils.parse(mTransactionDetailRspBean.getTxn_tm(), "yyyyMMddHHmmss");
            mSdAcDt.setText(mTransactionDetailRspBean.getTxn_tm());
            mSdTxnAmt.setText(AmountFormatter.formatAmount(mTransactionDetailRspBean.getTxn_amt()));
            String corg_fee_amt = mTransactionDetailRspBean.getCorg_fee_amt();
            mSdHandingFee.setText(corg_fee_amt);
            // Pay type "3" adds the deduction row, showing the full transaction amount.
            if (TextUtils.equals(mTransactionDetailRspBean.getPaytype(), "3")) {
                mSdDeduction.setVisibility(View.VISIBLE);
                mSdDeduction.setText(AmountFormatter.formatAmount(mTransactionDetailRspBean.getTxn_amt()));
            } else {
                mSdDeduction.setVisibility(View.GONE);
            }
            mTvRemark.setText(mTransactionDetailRspBean.getRemarks());


            // These values feed getRefundMap and getQryRefundMap for any later refund.
            merchantld = mTransactionDetailRspBean.getMerchantld();
            // Replaces the order number taken from the Intent, so later refund maps use the
            // reply's value; an empty one hides the order row.
            orderno = mTransactionDetailRspBean.getOrderno();
            if (TextUtils.isEmpty(orderno)) {
                mSdTxnMerchant.setVisibility(View.GONE);
            } else {
                mSdTxnMerchant.setVisibility(View.VISIBLE);
                mSdTxnMerchant.setText(orderno);
            }
            logno = mTransactionDetailRspBean.getLogno();
            acdt = mTransactionDetailRspBean.getAcdt();

            String star_currency = mTransactionDetailRspBean.getStar_currency();
            // The star currency row is filled only for a non-empty value other than "0"; otherwise
            // it keeps whatever the layout shows.
            if (!TextUtils.isEmpty(star_currency) && !"0".equals(star_currency)) {
                mSdStarCurrency.setText(star_currency);
            }
        } else {
            CommonUtils.showToast(mTransactionDetailRspBean.getRepMsg());
        }

    }

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>(16);
        map.put("log_no", mStrLogNo);
        map.put(OperatorFuncs.KEY_ORDER_NO, orderno);
        return map;
    }

    @Override
    public Map<String, String> getD0OpenFlagMap() {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("merc_id", mTransactionDetailRspBean.getMerc_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void handleNoOpenD0() {
        verifyPassDialog.show();
    }

    @Override
    public void getTranDetailFail(String errorMsg) {
        ToastUtils.show("退款订单查询失败", this.errorMsg);
        finish();
    }

    @Override
    public Map<String, String> getRefundMap() {
        long userId = System.currentTimeMillis();
        // Math.random() is in [0, 1), so the tag runs from 1000 to 9999; with time 1234567 and tag
        // 4821, orderid becomes "12345674821".
        int tag = (int) (Math.random() * 9000 + 1000);
        orderid = userId + "" + tag;
        Log.e("getRefundMap", userId + "" + "" + "*******" + tag);
        Map<String, String> map = new HashMap<>(16);
        map.put(OperatorFuncs.KEY_TYPE, type);
        map.put(OperatorFuncs.KEY_MERCHANT_ID, merchantld);
        map.put(OperatorFuncs.KEY_ORDER_NO, orderno);
        map.put(OperatorFuncs.KEY_LOG_NO, logno);
        map.put(OperatorFuncs.KEY_AC_DT, acdt);

        map.put(OperatorFuncs.KEY_ORDER_ID, orderid);
        map.put("passwd", verifyPass);
        return map;
    }

    @Override
    public void getRefund(TaiWanRefundRspBean taiWanRefundRspBean) {
        if (TextUtils.equals(taiWanRefundRspBean.getRepCode(), "000000")) {
            if ("S".equals(taiWanRefundRspBean.getResult())) {
                hideProgress();
                mTvSta.setText("扫码支付退款");
                mIvSta.setImageResource(R.mipmap.icon_tuikuancgengg);
                mBtnRefund.setBackground(getResources().getDrawable(R.drawable.shape_button_onclick_bg_normal));
                mBtnRefund.setText("已退款");
                mBtnRefund.setClickable(false);
            } else if ("F".equals(taiWanRefundRspBean.getResult())) {
                hideProgress();
                ToastUtils.show("退款失败", taiWanRefundRspBean.getRepMsg());
                mBtnRefund.setClickable(true);
                mBtnRefund.setBackground(getResources().getDrawable(R.drawable.shape_button_onclick_bg_normal));
            } else {
                return;
            }
            // Reached only from the S or F branches, so both end with the dimmed text colour.
            mBtnRefund.setTextColor(getResources().getColor(R.color.white_75FFFFFF));
        } else {
            // The refund error is kept so that the final failure toast in the polling methods can
            // show it.
            errorMsg = taiWanRefundRspBean.getRepMsg();
            getQryRefundError();
        }
    }

    @Override
    public Map<String, String> getQryRefundMap() {
        Map<String, String> map = new HashMap<>(16);
        map.put(OperatorFuncs.KEY_TYPE, "2");
        map.put(OperatorFuncs.KEY_LOG_NO, logno);
        map.put(OperatorFuncs.KEY_AC_DT, acdt);
        map.put(OperatorFuncs.KEY_ORDER_ID, orderid);
        return map;
    }

    @Override
    public void getQryRefund(QryTaiWanRefundRspBean qryTaiWanRefundRspBean) {
        if (TextUtils.equals(qryTaiWanRefundRspBean.getRepCode(), "000000")) {
            if ("S".equals(qryTaiWanRefundRspBean.getResult())) {
                hideProgress();
                mTvSta.setText("扫码支付退款");
                mIvSta.setImageResource(R.mipmap.icon_tuikuancgengg);
                mBtnRefund.setBackground(getResources().getDrawable(R.drawable.shape_button_onclick_bg_normal));
                mBtnRefund.setText("已退款");
                mBtnRefund.setTextColor(getResources().getColor(R.color.white_75FFFFFF));
                mBtnRefund.setClickable(false);
                return;
            } else if ("F".equals(qryTaiWanRefundRspBean.getResult())) {
                hideProgress();
                ToastUtils.show("退款失败", qryTaiWanRefundRspBean.getRepMsg());
                // Unlike an F in getRefund, an F here leaves the button disabled.
                mBtnRefund.setClickable(false);
                mBtnRefund.setTextColor(getResources().getColor(R.color.white_75FFFFFF));
                mBtnRefund.setBackground(getResources().getDrawable(R.drawable.shape_button_onclick_bg_normal));
                return;
            } else {
                // At 6 the fifth and last query has answered without S or F, so polling ends here
                // instead of calling getQryRefundError.
                if (currentTime == 6) {
                    hideProgress();
                    // Z or A ends in the "refund in progress" state with the tips line shown;
                    // other results end with the stored error toast.
                    if ("Z".equals(qryTaiWanRefundRspBean.getResult())||"A".equals(qryTaiWanRefundRspBean.getResult())) {
                        ToastUtils.show("退款失败", qryTaiWanRefundRspBean.getRepMsg());
                        mBtnRefund.setClickable(false);
                        mBtnRefund.setTextColor(getResources().getColor(R.color.white_75FFFFFF));
                        mBtnRefund.setBackground(getResources().getDrawable(R.drawable.shape_button_onclick_bg_normal));
                        mTvSta.setText("退款中");
                        mIvSta.setImageResource(R.mipmap.icon_tuikuazhong);
                        mTvtips.setVisibility(View.VISIBLE);
                        return;
                    }
                    mBtnRefund.setClickable(false);
                    mBtnRefund.setBackground(getResources().getDrawable(R.drawable.shape_button_onclick_bg_normal));
                    mBtnRefund.setTextColor(getResources().getColor(R.color.white_75FFFFFF));
                    ToastUtils.show("退款失败", errorMsg);
                    return;
                } else {
                    endTime = System.currentTimeMillis();
                    // Elapsed seconds round down: a reply 2500 ms after the query gives 10 - 2 =
                    // 8, so the next query waits 8000 ms, about 10.5 s after the last one; a reply
                    // after 10 s or more falls through and queries at once.
                    long time = 10 - (endTime - startTime) / 1000;
                    if (time > 0) {
                        // The next query goes out once 10 s have passed since this one, without
                        // holding the UI thread.
                        mBtnRefund.postDelayed(mNextQryRefund, time * 1000);
                        return;
                    }
                }
            }
        } else {
            // keep the first error message reported
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = qryTaiWanRefundRspBean.getRepMsg();
            }
        }
        // Reached on an error reply code or once the ten seconds have already passed, and queries
        // again without delay.
        getQryRefundError();
    }

    @Override
    public void getQryRefundError() {
        currentTime++;
        if (currentTime <= 6) {
            startTime = System.currentTimeMillis();
            mPresenter.qryTaiWanRefund();
        } else {
            hideProgress();
            mBtnRefund.setClickable(false);
            mBtnRefund.setBackground(getResources().getDrawable(R.drawable.shape_button_onclick_bg_normal));
            mBtnRefund.setTextColor(getResources().getColor(R.color.white_75FFFFFF));
            ToastUtils.show("退款失败", errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        mBtnRefund.removeCallbacks(mNextQryRefund);
        super.onDestroy();
    }
}
