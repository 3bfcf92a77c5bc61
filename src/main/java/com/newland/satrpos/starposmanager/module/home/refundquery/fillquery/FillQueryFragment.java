/*
 * Lets the user pick a store, type or scan a payment voucher number, and look up the matching
 * transaction. Store picking and scanning run as activities for result: onActivityResult writes
 * the store name as text and the store id as tag, and puts the scan result into the voucher field.
 * Pressing OK checks both fields, then calls the presenter, which reads getMap back from this view
 * and reports through qrySupplementSucc or qrysupplementFail.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.fillquery;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.model.StoreSelectorBean;
import com.newland.satrpos.starposmanager.model.responsebean.QrySupplementRspBean;
import com.newland.satrpos.starposmanager.module.home.refundquery.selectorstore.StoreSelectorActivity;
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanActivity;
import com.newland.satrpos.starposmanager.utils.TimeUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ResultDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 补单查询
 */
public class FillQueryFragment extends BaseMVPFragment<IFillQueryView, FillQueryPresenter> implements IFillQueryView {
    @BindView(R.id.editText_mechant_no)
    EditText mEditTextNo;
    @BindView(R.id.ll_sacn)
    LinearLayout mLlScan;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.tv_select_store)
    TextView mTvSelectStore;
    @BindView(R.id.tv_errMsg)
    TextView mTvErrMsg;


    /**
     * Request codes that tell onActivityResult which launched screen is returning, so the two
     * values must differ.
     */
    private static final int CODE_STORE_SELECTOR = 2001;
    private static final int CODE_SCAN_PAYCODE = 2002;

    @Override
    protected int setContentView() {
        return R.layout.fragment_fill_query;
    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.btn_ok, R.id.iv_scan_pay_code, R.id.tv_select_store})
    public void cilck(View v) {
        Intent intent = null;
        int reqCode = 0;

        switch (v.getId()) {
            case R.id.btn_ok:
                String merchantNo = mTvSelectStore.getText().toString();
                String orderNo = mEditTextNo.getText().toString();
                // Validation reads the visible store name, but getMap sends the store id from the
                // tag. Both are set together when a store is picked.
                if (TextUtils.isEmpty(merchantNo)) {
                    ToastUtils.show((CharSequence) "请选择门店号");
                } else if (TextUtils.isEmpty(orderNo)) {
                    ToastUtils.show((CharSequence) "请输入凭证号");
                } else {
                    mPresenter.qrysupplement();
                }
                break;
            case R.id.iv_scan_pay_code:
                // When requestPermission returns false, no intent is built, so the scanner does
                // not start on this click.
                if (requestPermission(new String[]{"android.permission.CAMERA"}, 2)) {
                    intent = new Intent(instance, ScanActivity.class);
                    intent.putExtra("code_type", 4);
                    reqCode = CODE_SCAN_PAYCODE;
                }
                break;
            case R.id.tv_select_store:
                intent = new Intent(getActivity(), StoreSelectorActivity.class);
                reqCode = CODE_STORE_SELECTOR;
                break;
        }

        if (intent != null) {
            startActivityForResult(intent, reqCode);
        }
    }

    @Override
    protected FillQueryPresenter createPresenter() {
        return new FillQueryPresenter();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns that are not RESULT_OK are ignored. On RESULT_OK, data is read without a null
        // check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_SCAN_PAYCODE:
                    String result = data.getStringExtra(OperatorFuncs.SCAN_RESULT);
                    mEditTextNo.setText(result);
                    break;
                case CODE_STORE_SELECTOR:
                    StoreSelectorBean bean = (StoreSelectorBean) data.getSerializableExtra("store_info");
                    mTvSelectStore.setText(bean.getStoe_nm());
                    // The id is kept as the view's tag so getMap can send it, while the text shows
                    // the name.
                    mTvSelectStore.setTag(bean.getStoe_id());
                    break;
            }
        }
    }

    /**
     * The presenter calls this at request time, so the map holds whatever the fields contain at
     * that moment. The store id comes from the tag, cast to String.
     */
    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        String merchantNo = (String) mTvSelectStore.getTag();
        String orderNo = mEditTextNo.getText().toString();
        map.put("ProofOfPayment", orderNo);
        map.put("stoe_id", merchantNo);
        return map;
    }

    @Override
    public void qrySupplementSucc(QrySupplementRspBean bean) {
        // Hides any inline error left by an earlier failed query before the result dialog appears.
        mTvErrMsg.setVisibility(View.INVISIBLE);

        new ResultDialog.DialogBuilder(getActivity())
                .setSuccess(true)
                .setTitle("已查询到该交易")
                .setAccountNo(bean.getAccNo())
                .setAmount(bean.getTransAt())
                .setTime(TimeUtils.formatTime(bean.getTransTs()))
                .create().show();
    }

    @Override
    public void qrysupplementFail(String msg) {
        // An empty or null message gets a generic not-found dialog; the presenter passes null for
        // response codes it does not recognise. A non-empty message is shown inline in tv_errMsg
        // instead.
        if (TextUtils.isEmpty(msg)) {
            mTvErrMsg.setVisibility(View.INVISIBLE);

            new ResultDialog.DialogBuilder(getActivity())
                    .setSuccess(false)
                    .setTitle("未查询到该交易")
                    .create().show();
        } else {
            mTvErrMsg.setVisibility(View.VISIBLE);
            mTvErrMsg.setText(msg);
        }
    }
}
