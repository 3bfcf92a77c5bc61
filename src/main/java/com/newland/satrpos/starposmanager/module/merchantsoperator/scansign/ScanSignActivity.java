/*
 * Collects terminal serial codes and a six-character invitation code, submits them through the
 * presenter, and hands the resulting sign-up info back to the caller. Scanned text arrives as
 * broadcasts in LocalReceiver, which appends a ScanCodeBean to codeStringList. After each change,
 * initList and initButtom refresh the code card, the next button's opacity and the invitation
 * card. Pressing next runs a chain of checks before toScanSign, whose request map comes from
 * getTOScanSignMap; that method also fills stringBuffer, which updateList reuses. When
 * JUMP_TYPE_FROM_ITEM is 2, onPostCreate first loads stored merchant details, which prefill the
 * codes, me50 and the invitation code.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.scansign;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.SacnCodeAdapter;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.model.CodeSignBean;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.ScanCodeBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.SogoBaseInfo;
import com.newland.satrpos.starposmanager.utils.AmountFormatter;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.LogUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as both the click handler for its views and the ScanSignView the presenter calls back
 * into.
 */
public class ScanSignActivity extends BaseMVPActivity<ScanSignView, ScanSignPresenter> implements View.OnClickListener,ScanSignView {

    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.iv_colse)
    ImageView ivColse;
    @BindView(R.id.rl_error)
    RelativeLayout rlError;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.tv_invitation)
    TextView tvInvitation;
    @BindView(R.id.et_invitation)
    EditText etInvitation;
    @BindView(R.id.lv_code)
    ListViewForScrollView lvCode;
    @BindView(R.id.bt_next)
    Button btNext;

    @BindView(R.id.cv_code_list)
    CardView cvCodeList;
    /**
     * Bound to the id cd_invitation. initButtom hides it only when nothing is scanned, nothing is
     * loaded and nothing is typed.
     */
    @BindView(R.id.cd_invitation)
    CardView cvInvitation;



    /**
     * The launching intent. updateList puts the result bundle on this same object before
     * setResult.
     */
    private Intent intent;
    private SacnCodeAdapter sacnCodeAdapter;
    /**
     * Read from the launching intent. merchantDetaimap takes merc_id and log_no from it, so the
     * jump-type-2 path needs this extra.
     */
    private MerchantBean mMerchantBean;
    /**
     * Set by getSogoBaseInfo. When mJumpType is 2, updateList reuses it as the result object, and
     * initButtom reads its invite_no.
     */
    private SogoBaseInfo mBaseInfo;

    /**
     * Scanned or prefilled codes in insertion order. It is created in initViews before the
     * receiver is registered.
     */
    private ArrayList<ScanCodeBean> codeStringList;
    /**
     * Holds the comma-joined codes from the last getTOScanSignMap call, and updateList reads it on
     * success. It is built when the submit request is built.
     */
    private StringBuffer stringBuffer;
    /**
     * When codes exist, a successful submit only proceeds if this equals "1", which a scanned code
     * sets. initButtom resets it to empty whenever the list is empty.
     */
    private String mCodeTypeTemp="";
    /**
     * The code most recently cut out of a broadcast by LocalReceiver.
     */
    private String mCodeTemp="";
    /**
     * Filled only from loaded merchant details. It is sent as ME50_sdk and copied into the
     * returned info.
     */
    private String me50="";
    /**
     * Taken from the JUMP_TYPE_FROM_ITEM extra. The value 2 loads details in onPostCreate, sends
     * jflag "2" with merc_id, and reuses mBaseInfo in the result.
     */
    private int mJumpType = 0;
    /**
     * From the merc_id extra. It is sent only when mJumpType is 2.
     */
    private String mMercId="";

    /**
     * With an empty list it returns early and leaves the card as it is. The first non-empty call,
     * while the card is still GONE, shows the card and attaches the adapter; later calls only
     * notify the adapter.
     */
    private void initList(){
        if(codeStringList.size()==0){
            return;
        }
        if (cvCodeList.getVisibility() == View.GONE){
            cvCodeList.setVisibility(View.VISIBLE);
            if(sacnCodeAdapter == null){
                sacnCodeAdapter=new SacnCodeAdapter(this,codeStringList);
            }
            lvCode.setAdapter(sacnCodeAdapter);
        }else{
            sacnCodeAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 判断是否是操作员
     * @return
     */
    private boolean isOperator(){
        if (TextUtils.equals(MyApplication.user.getType(), "1") && MyApplication.user.isBoundMerc()){
            return true;
        }else{
            return false;
        }
    }
    /**
     * 判断是否绑定手机
     * @return
     */
    private boolean isShowPhone(){
        // An empty phone makes this true, and onClick then refuses to submit.
        if (MyApplication.user.getPhone().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * "000000" hands the sign-up data back to the caller and closes. Any other code shows the
     * message and, when sn_no lists codes, marks those entries.
     */
    private void updateList(CodeSignBean bean) {
        String repCode = bean.getRepCode();
        String sn_no = bean.getSn_no();
        if (TextUtils.equals(repCode, "000000")) {
            if (codeStringList.size()>0 && !mCodeTypeTemp.equals("1")){
                ToastUtils.show("", "请求错误");
                return;
            }
            SogoBaseInfo sogoBaseInfo;
            // Jump type 2 reuses the loaded info, so its other fields go back to the caller next
            // to the new values. Otherwise a fresh object carries only the four fields set below.
            if (mJumpType == 2 && mBaseInfo != null){
                sogoBaseInfo = mBaseInfo;
            }else {
               sogoBaseInfo = new SogoBaseInfo();
            }
            sogoBaseInfo.setInvite_no(etInvitation.getText().toString());
            // This is the comma-joined code string built by getTOScanSignMap for this submit.
            sogoBaseInfo.setSn_no(stringBuffer.toString());
            sogoBaseInfo.setME50_sdk(me50);
            // The code count as text; for example, three codes give "3".
            sogoBaseInfo.setME50_num(codeStringList.size() + "");
            Bundle bundle = new Bundle();
            bundle.putSerializable(OperatorFuncs.KEY_BASE_INFO, sogoBaseInfo);
            // The extras ride on the launching intent, which is returned with RESULT_OK.
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
            Log.i("oneI",sogoBaseInfo.toString());
        } else {
            if (TextUtils.isEmpty(sn_no)) {
                if (TextUtils.equals(repCode, "000002")) {
                    ToastUtils.show("", bean.getRepMsg());
                } else {
                    ToastUtils.show("", bean.getRepMsg());
                }

            } else {
                if (TextUtils.equals(repCode, "000002")) {
                    ToastUtils.show("", bean.getSn_no() + "\n" + getStrings(R.string.bound_merchant_tip));
                } else {
                    ToastUtils.show("", bean.getSn_no() + "\n" + bean.getRepMsg());
                }
                // sn_no is comma separated; for example, "A1,B2" yields two codes. Each list entry
                // whose code matches gets state 2, which blocks submitting, because onClick and
                // initButtom require state 1.
                String[] codeList = sn_no.split(",");
                for (String code : codeList) {
                    for (int i = 0; i < codeStringList.size(); i++) {
                        ScanCodeBean scanCodeBean = codeStringList.get(i);
                        if (TextUtils.equals(scanCodeBean.getCode(), code)) {
                            scanCodeBean.setState(2);
                            codeStringList.set(i, scanCodeBean);
                        }
                    }
                }
                // The adapter exists here because a submit needs a non-empty list, and every path
                // that adds codes also calls initList.
                sacnCodeAdapter.setScanCodes(codeStringList);
                sacnCodeAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_scan_sign;
    }

    @Override
    public ScanSignPresenter createPresenter() {
        return new ScanSignPresenter();
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.terminal_information));
        intent = getIntent();
        tvScan.setOnClickListener(this);
        btNext.setOnClickListener(this);
        // Every edit of the invitation code re-evaluates the button opacity and the invitation
        // card.
        etInvitation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                initButtom();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                initButtom();
            }

            @Override
            public void afterTextChanged(Editable s) {
                initButtom();
            }
        });
        codeStringList = new ArrayList<>();
        // merchantDetaimap later reads merc_id and log_no from this bean.
        mMerchantBean = (MerchantBean) getIntent().getSerializableExtra("com.alberix.huilaidian.merchant.extra_serializable");
        mJumpType = intent.getIntExtra("JUMP_TYPE_FROM_ITEM", 0);
        mMercId = intent.getStringExtra("merc_id");

        // Highlights only the last character of the label, the range from length-1 to length, in
        // the red style.
        AmountFormatter.highlight(this, tvInvitation,
                tvInvitation.getText().length() - 1,
                tvInvitation.getText().length(),
                R.style.Text_red_Style_15);//指定textView某些文字颜色进行高亮显示
        // The list is still empty here, so initList does nothing and initButtom dims the button
        // and, with a blank field, hides the invitation card.
        initList();
        initButtom();
        //注册本地广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alberix.huilaidian.merchant.action.scan.list");
        mLocalReceiver = new LocalReceiver();
        registerReceiver(mLocalReceiver, intentFilter);

    }

    /**
     * The button gets full opacity (255) only with at least one code, a six-character invitation
     * code and every code in state 1; otherwise it gets 140. The opacity is only a visual cue, and
     * onClick repeats the same checks. The method also clears mCodeTypeTemp when the list is
     * empty.
     */
    public void initButtom() {
        if (codeStringList.size() != 0 && !TextUtils.isEmpty(etInvitation.getText()) &&
                6 == etInvitation.getText().toString().length()) {

            btNext.getBackground().setAlpha(255);
        } else {
            btNext.getBackground().setAlpha(140);
        }
        if (codeStringList.size() == 0){
            mCodeTypeTemp ="";
        }
        // This runs after the first check, so any code not in state 1 overrides a full-opacity
        // result.
        for (ScanCodeBean signStsBean : codeStringList) {
            if (signStsBean.getState() != 1) {
                btNext.getBackground().setAlpha(140);
            }
        }
        // The card is hidden only when there are no codes, no loaded invite_no and the field is
        // blank after trimming.
        if (codeStringList.size() == 0 && (mBaseInfo == null || 
                TextUtils.isEmpty(mBaseInfo.getInvite_no())) && TextUtils.isEmpty(etInvitation.getText().toString().trim())){
            cvInvitation.setVisibility(View.GONE);
        }else{
            cvInvitation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the scanned text, e.g. "...sn_no=ABC123" yields "ABC123". Text without "sn_no=" is
     * rejected as a device mismatch, and a code already in the list is rejected as a repeat; any
     * other code joins the list.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra(com.newland.satrpos.starposmanager.config.OperatorFuncs.KEY_SCAN_DATA);
            // A broadcast without scan data is ignored.
            if (data == null) {
                return;
            }
            int indexOf = data.indexOf("sn_no=");

            LogUtils.log("indexOf:"+indexOf);
            if (-1 == indexOf) {
                ToastUtils.show("设备不匹配");
            } else {
                // 6 is the length of "sn_no=", so the whole rest of the text becomes the code.
                mCodeTemp = data.substring(indexOf+6);
                if (codeStringList != null) {
                    for (ScanCodeBean codeBean : codeStringList) {
                        // Repeats are found by exact string comparison against every listed code.
                        if (codeBean.getCode().equals(mCodeTemp)) {
                            //不能重复扫码
                            ToastUtils.show((CharSequence) getString(R.string.please_do_not_repeat_the_scanning));
                            return;
                        }
                    }
                }
                ScanCodeBean scanCodeBean = new ScanCodeBean();
                scanCodeBean.setCode(mCodeTemp);
                codeStringList.add(scanCodeBean);
                // Sets the flag updateList checks on success. Prefilled codes from getSogoBaseInfo
                // leave it unchanged.
                mCodeTypeTemp = "1";
                // initList shows the card on the first entry, and initButtom re-checks the button
                // with the new code.
                initList();
                initButtom();
            }
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after initViews, so the list and views exist by the time getSogoBaseInfo
        // delivers the details.
        if (mJumpType==2){
            mPresenter.mercDetails();
        }
    }

    /**
     * Created in initViews and unregistered in onDestroy.
     */
    private ScanSignActivity.LocalReceiver mLocalReceiver;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mLocalReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the permission prompt is answered and verifyPermissions accepts the results, this
        // opens the scanner with the same code_type extra as onClick.
        if (REQUEST_CODE_PERMISSION == requestCode) {
            if (verifyPermissions(grantResults)) {
                Intent intent = new Intent(ScanSignActivity.this, ScanActivity.class);
                intent.putExtra("code_type", 1);
                startActivity(intent);
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_colse:
                rlError.setVisibility(View.GONE);
                break;
            case R.id.tv_scan:
                // When requestPermission returns true, the scanner opens at once with code_type 1.
                if (requestPermission(new String[]{Manifest.permission.CAMERA}, 3)) {
                    Intent intent = new Intent(ScanSignActivity.this, ScanActivity.class);
                    intent.putExtra("code_type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.bt_next:
                // The checks run in order and stop at the first failure: operator, missing phone,
                // empty list, blank invitation, length, then every code in state 1.
                if (isOperator()) {
                    ToastUtils.show((CharSequence) getString(R.string.no_operator));
                } else if (isShowPhone()) {
                    ToastUtils.show((CharSequence) getString(R.string.no_phone));
                } else if (codeStringList.size() == 0) {
                    ToastUtils.show((CharSequence) getString(R.string.please_scan_the_deck_card_first));
                } else if (TextUtils.isEmpty(etInvitation.getText())) {
                    ToastUtils.show((CharSequence) getString(R.string.please_enter_the_invitation_code_first));
                } else if (6 == etInvitation.getText().toString().length()) {//判断邀请码位数
                    for (ScanCodeBean signStsBean : codeStringList) {
                        if (signStsBean.getState() != 1) {
                            ToastUtils.show((CharSequence) getString(R.string.please_deal_with_the_wrong_table_first));
                            return;
                        }
                    }
                    // Only starts the request. The outcome arrives later through toScanSignResult
                    // into updateList.
                    mPresenter.toScanSign();
                    sacnCodeAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show((CharSequence) getString(R.string.please_enter_the_invitation_code_first_sure));
                }
                break;
        }
    }

    @Override
    public Map<String, String> merchantDetaimap() {
        // The detail request sends the merchant's merc_id and log_no taken from mMerchantBean.
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("merc_id",mMerchantBean.getMerc_id());
        map.put("log_no",mMerchantBean.getLog_no());
        return map;
    }

    @Override
    public void getSogoBaseInfo(SogoBaseInfo sogoBaseInfo) {
        // Shows the banner with merc_remark, then appends the stored codes in order; for example,
        // "A1,B2" adds two entries and "A1" adds one.
        mBaseInfo = sogoBaseInfo;
        rlError.setVisibility(View.VISIBLE);
        String string = getResources().getString(R.string.erroe_code);
        tvError.setText(String.format(string,sogoBaseInfo.getMerc_remark()));
        // The close icon gets its listener only here, so the banner can be dismissed only after
        // details have loaded.
        ivColse.setOnClickListener(this);
        if (!TextUtils.isEmpty(sogoBaseInfo.getSn_no())){
            if (sogoBaseInfo.getSn_no().contains(",")){
                String[] snlist = sogoBaseInfo.getSn_no().split(",");
                for (String snNo : snlist) {
                    ScanCodeBean scanCodeBean = new ScanCodeBean();
                    scanCodeBean.setCode(snNo);
                    codeStringList.add(scanCodeBean);
                    Log.i("one",sogoBaseInfo.getSn_no() + "||");
                }
            }else {
                Log.i("one",sogoBaseInfo.getSn_no());
                ScanCodeBean scanCodeBean = new ScanCodeBean();
                scanCodeBean.setCode(sogoBaseInfo.getSn_no());
                codeStringList.add(scanCodeBean);
            }
        }
        me50 = sogoBaseInfo.getME50_sdk();
        Log.e("me50",me50+"**");

        // A stored invitation code fills the field, which also fires the text watcher and so
        // initButtom.
        if (!TextUtils.isEmpty(sogoBaseInfo.getInvite_no())){
            etInvitation.setText(sogoBaseInfo.getInvite_no());
            cvInvitation.setVisibility(View.VISIBLE);
        }

        Log.i("oneJ" , sogoBaseInfo.toString()+"||"+sogoBaseInfo.getMerc_id()+"||"+sogoBaseInfo.getLog_no());

        // Shows the code card and adapter if any stored codes were added.
        initList();
    }

    @Override
    public Map<String, String> getTOScanSignMap() {
        // A new buffer is made on every call, so it always matches the codes in this request.
        stringBuffer = new StringBuffer();
        Map<String, String> map = new HashMap<String, String>(16);
        // Adds a comma after every code but the last; for example, A1 and B2 give "A1,B2".
        for (int i=0;i<codeStringList.size();i++){
            if (i==codeStringList.size()-1){
                stringBuffer.append(codeStringList.get(i).getCode());
            }else{
                stringBuffer.append(codeStringList.get(i).getCode()+",");
            }
        }
        map.put("sn_no",stringBuffer.toString());
        map.put("invite_no",etInvitation.getText().toString());
        // jflag "2" with merc_id goes out for jump type 2; any other type sends jflag "1" without
        // merc_id.
        if (mJumpType == 2) {
            map.put("jflag","2");
            map.put("merc_id",mMercId);
        }else {
            map.put("jflag","1");
        }
        map.put("ME50_sdk",me50);
        return map;
    }

    @Override
    public void toScanSignResult(CodeSignBean bean) {
        // Every response goes to updateList, which splits on repCode.
        updateList(bean);
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.hide();
    }

    @Override
    public void showError(String des) {
        ToastUtils.show((CharSequence) des);
    }
}
