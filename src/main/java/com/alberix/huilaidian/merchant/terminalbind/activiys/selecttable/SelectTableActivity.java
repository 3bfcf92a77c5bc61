/*
 * Lets the user choose one table sign and binds a voice device to it. initViews builds deviceReq
 * either from SelectStoreActivity's "reqBean" JSON or from a store and control passed as
 * serializable extras, then asks the presenter for tables. Once a table is chosen, the activation
 * button uses the voice code already in deviceReq or scans one with the camera. A valid code opens
 * a confirm dialog whose confirm sends a fresh bind request. Success returns to
 * DeviceActivationActivity, and any failure closes the screen.
 */
package com.alberix.huilaidian.merchant.terminalbind.activiys.selecttable;

import android.Manifest;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alberix.huilaidian.merchant.R;
import com.alberix.huilaidian.merchant.adapter.TableAdapter;
import com.alberix.huilaidian.merchant.base.MBaseActivity;
import com.alberix.huilaidian.merchant.common.MrchControl;
import com.alberix.huilaidian.merchant.dialogs.ConfirmBindDialog;
import com.alberix.huilaidian.merchant.dialogs.MessageDialog;
import com.alberix.huilaidian.merchant.listener.ConfirmListener;
import com.alberix.huilaidian.merchant.terminalbind.activiys.terminalbind.DeviceActivationActivity;
import com.alberix.huilaidian.merchant.terminalbind.mode.ShowSnBean;
import com.alberix.huilaidian.merchant.terminalbind.mode.Table;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.DeviceReqBean;
import com.alberix.huilaidian.merchant.utils.StringUtils;
import com.alberix.huilaidian.merchant.utils.VoiceCodeUtils;
import com.newland.satrpos.starposmanager.base.IBasePresenter;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanActivity;
import com.newland.satrpos.starposmanager.utils.LogUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.SpaceItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectTableActivity extends MBaseActivity implements SelectTableView {

    @BindView(R.id.rv_merc)
    RecyclerView mRvMerc;
    @BindView(R.id.tv_activation)
    TextView mTvActivation;
    private TableAdapter tableAdapter;
    private List<Table> tables;
    /**
     * Holds a copy of just the serial and terminal numbers of the checked table, or null when none
     * is checked; click and onVoiceCodeInput read it.
     */
    Table selectedTable;
    Gson gson;

    /**
     * Starts empty, but initViews replaces or fills it; the presenter reads it through
     * getDeviceReq when loading tables.
     */
    private DeviceReqBean deviceReq =new DeviceReqBean();

    private void showConfirmDialog(ShowSnBean showSnBean){
        ConfirmBindDialog dl = new ConfirmBindDialog(this, showSnBean);
        dl.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                // The new request carries only store, merchant, voice code and table terminal
                // number; deviceReq's type is not sent with this bind.
                DeviceReqBean deviceReqBean=new DeviceReqBean();
                deviceReqBean.setStoeId(getDeviceReq().getStoeId());
                deviceReqBean.setMercId(getDeviceReq().getMercId());
                deviceReqBean.setVoiceCsn(showSnBean.getVoiceSn());
                deviceReqBean.setTableTrmNo(showSnBean.getTableTerNo());
                ((SelectTablePresenter) mPresenter).bindVoice(deviceReqBean);
            }
        });
        dl.show();
    }


    private void onVoiceCodeInput(String voiceCode){
        // An invalid code, scanned or passed in, only shows a message; the table selection stays
        // so the user can try again.
        if (VoiceCodeUtils.isValid(voiceCode)) {
            ShowSnBean showSnBean=new ShowSnBean();
            showSnBean.setVoiceSn(voiceCode);
            // selectedTable is set here because click calls this, and starts the scan, only after
            // checking that a table is selected.
            showSnBean.setTableSn(selectedTable.getSnNo());
            showSnBean.setTableTerNo(selectedTable.getTrmNo());
            showConfirmDialog(showSnBean);
        }else{
            new MessageDialog(this,"该\" "+voiceCode+"\" 不符合音响码的规范").show();
        }
    }


    @Override
    public DeviceReqBean getDeviceReq() {
        return deviceReq;
    }

    @Override
    public void showTables(String tranData) {
        // An empty string or an empty list both fall through to the message and close the screen,
        // since there is nothing to bind.
        if(!StringUtils.isEmpty(tranData)){
            //转list
            List<Table> list = gson.fromJson(tranData, new TypeToken<List<Table>>() {
            }.getType());
            if(list.size()>0){
                tables=list;
                tableAdapter.refreshData(tables);
                return;
            }
        }
        ToastUtils.show("没有激活未绑定的的台牌");
        finish();
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.show("绑定成功");
        Intent intent = new Intent(this, DeviceActivationActivity.class);
        // With these flags an existing DeviceActivationActivity in the task is brought back and
        // the screens above it, this one included, are removed instead of a new copy being
        // started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public SelectTablePresenter newPresenter() {
        return new SelectTablePresenter();
    }

    @OnClick
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_activation:
                if (selectedTable == null) {
                    ToastUtils.show("先选择台牌");
                } else {
                    // A null voice code means none came in, so one is scanned; any other value,
                    // even an empty one, goes straight to validation.
                    if(getDeviceReq().getVoiceCsn()==null){
                        requestCameraScan();
                    }else{
                        onVoiceCodeInput(getDeviceReq().getVoiceCsn());
                    }
                }
                break;
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        return newPresenter();
    }

    void requestCameraScan() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(SelectTableActivity.this, ScanActivity.class);
                            // The request code must match the one checked in onActivityResult.
                            intent.putExtra("code_type", 5);
                            startActivityForResult(intent, 1101);
                        } else {
                            // 未获取权限
                            ToastUtils.show(Manifest.permission.CAMERA + "权限被拒绝");
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        setTitle("选择需绑定的台牌");
        setImmersiveStatusBar(true,android.R.color.white);
        mTvActivation.setText("去绑定");
        gson=new Gson();
        mRvMerc.setLayoutManager(new LinearLayoutManager(this));
        mRvMerc.addItemDecoration(new SpaceItemDecoration(20));
        Intent intent = getIntent();
        // SelectStoreActivity hands on its request as JSON under "reqBean"
        if (intent.hasExtra("reqBean")) { deviceReq = gson.fromJson(intent.getStringExtra("reqBean"), DeviceReqBean.class); } else {
        // Without "reqBean", both serializable extras must be present. The store supplies the
        // store and merchant ids, and the control's extras map, if it has one, supplies type and
        // voice code.
        MerchantDetailBean merchantDetailBean = (MerchantDetailBean) intent.getSerializableExtra("PAYCODE_STORE_INFO");
        MrchControl mrchControl = (MrchControl) intent.getSerializableExtra("control");
        deviceReq.setStoeId(merchantDetailBean.getStoe_id());
        deviceReq.setMercId(merchantDetailBean.getMrch_id());
        HashMap<String, String> extres = mrchControl.getExtrasMap();
        if(extres!=null){
           String voiceCsn = extres.get("voiceCsn");
            deviceReq.setType(extres.get("type"));
            deviceReq.setVoiceCsn(voiceCsn);
        }
        }


        tables = new ArrayList<>();
        tableAdapter = new TableAdapter(this, tables);
        // Same single-choice toggle as the store list, keyed by serial number; tapping the checked
        // table again sets selectedTable back to null.
        tableAdapter.setOnClickListener((target, pos) -> {
            for (int i = 0; i < tables.size(); i++) {
                if (!tables.get(i).getSnNo().equals(target.getSnNo())) {
                    tables.get(i).setCheck(false);
                }
            }
            target.setCheck(!target.isCheck());
            if (target.isCheck()) {
                selectedTable = new Table();
                selectedTable.setSnNo(target.getSnNo());
                selectedTable.setTrmNo(target.getTrmNo());
            } else {
                selectedTable = null;
            }
            tableAdapter.notifyDataSetChanged();
        });
        // The table query starts only after the adapter is attached, because showTables refreshes
        // it.
        mRvMerc.setAdapter(tableAdapter);
        ((SelectTablePresenter) mPresenter).loadTables();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan is ignored, and the activation button can be pressed again.
        if (resultCode == RESULT_OK && requestCode == 1101) {
            String value = data.getStringExtra(OperatorFuncs.qrCodeResult);
            LogUtils.log("qrCode=" + value);
            onVoiceCodeInput(value);
        }
    }

    @Override
    public void onFail(String type, String msg) {
        // After the base handling, any failed query or bind closes this screen.
        super.onFail(type, msg);
        finish();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_merc_list;
    }
}
