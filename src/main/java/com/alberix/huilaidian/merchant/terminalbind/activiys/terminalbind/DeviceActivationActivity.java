/*
 * Lets a merchant scan a device code and bind it to a store. A camera scan comes back in
 * onActivityResult, which cuts any "sn_no=" prefix and passes the code to handleCode. Codes
 * starting with "http" open the merchant list in tpBind mode. Other codes are checked as voice
 * codes and confirmed in a dialog before the list opens in voiceBind mode. openMerchantList writes
 * type and codes into deviceReq, and onNewIntent later adds the chosen merchant and store ids and
 * asks the presenter to bind.
 */
package com.alberix.huilaidian.merchant.terminalbind.activiys.terminalbind;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.alberix.huilaidian.merchant.R;
import com.alberix.huilaidian.merchant.listener.ConfirmListener;
import com.alberix.huilaidian.merchant.common.MerchantListActivity;
import com.alberix.huilaidian.merchant.common.MrchControl;
import com.alberix.huilaidian.merchant.dialogs.ConfirmBindDialog;
import com.alberix.huilaidian.merchant.dialogs.MessageDialog;
import com.alberix.huilaidian.merchant.terminalbind.activiys.selecttable.SelectTableActivity;
import com.alberix.huilaidian.merchant.terminalbind.activiys.tpbind.DeviceTpActivationActivity;
import com.alberix.huilaidian.merchant.terminalbind.mode.ShowSnBean;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.DeviceReqBean;
import com.alberix.huilaidian.merchant.utils.VoiceCodeUtils;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.base.IBasePresenter;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanActivity;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class DeviceActivationActivity extends BaseMVPActivity implements DeviceActivationView {

    /**
     * Store picked in the merchant list; it is read from the intent in onNewIntent and is null
     * until then.
     */
    private MerchantDetailBean merchantDetail;
    /**
     * Shared between openMerchantList, which fills the type and codes, and onNewIntent, which adds
     * the merchant and store ids.
     */
    private DeviceReqBean deviceReq = new DeviceReqBean();
    /**
     * Last scanned code after the prefix cut; set only in onActivityResult and checked again in
     * onNewIntent.
     */
    private String scannedSn;

    private boolean isUrl(String url) {
        return url.startsWith("http");
    }

    public DeviceActivationPresenter newPresenter() {
        return new DeviceActivationPresenter();
    }

    @Override
    public IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initViews() {
        setTitle("激活设备");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_device_activation;
    }

    public void handleCode(final String code) {
        if (isUrl(code)) {
            // 双屏码
            openMerchantList("tpBind", "", code);
            return;
        }

        handleVoiceCode(code);
    }

    /**
     * A valid code needs a confirm tap before the voiceBind list opens; an invalid one only shows
     * a message quoting the code, and nothing is recorded.
     */
    private void handleVoiceCode(final String code) {

        if (VoiceCodeUtils.isValid(code)) {
            ShowSnBean bean = new ShowSnBean();
            bean.setVoiceSn(code);
            ConfirmBindDialog dialog = new ConfirmBindDialog(this, bean);
            dialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm() {
                    openMerchantList("voiceBind", code, "");
                }
            });
            dialog.show();
        } else {
            new MessageDialog(this, "该\"" + code + "\"不符合音响码的规范").show();
        }


    }

    /**
     * Both modes turn off store auto-select and the pay-only filter. voiceBind sends the pick to
     * SelectTableActivity with no next button; any other type sends it to
     * DeviceTpActivationActivity with a next button. The same three values go into the extras map,
     * which DeviceTpActivationActivity reads back, and into deviceReq for onNewIntent.
     */
    void openMerchantList(String type, String voiceCsn, String tpUrl) {
        MrchControl mrchControl = new MrchControl();
        mrchControl.setAutoSelectStore(false);
        mrchControl.setOnlySupportPay(false);

        if ("voiceBind".equals(type)) {
            // 绑定音响码原页面
            mrchControl.setResultTargetClazz(SelectTableActivity.class);
            mrchControl.setFlags(null);
            mrchControl.setShowNextBtnOnStore(false);
        } else {
            // 激活双屏码
            mrchControl.setResultTargetClazz(DeviceTpActivationActivity.class);
            mrchControl.setShowNextBtnOnStore(true);
            mrchControl.setNextBtnTextOnStore("去激活");
            mrchControl.setShowSelectedIcon(true);
            mrchControl.setShowUnSelectedIcon(false);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("voiceCsn", voiceCsn);
        map.put("tpUrl", tpUrl);
        mrchControl.setExtrasMap(map);

        deviceReq.setType(type);
        deviceReq.setVoiceCsn(voiceCsn);
        deviceReq.setTpUrl(tpUrl);

        mrchControl.setFromClazz(DeviceActivationActivity.class);
        MerchantListActivity.Companion.start(this, mrchControl);
    }

    /**
     * Binds only when the new intent carries a MerchantDetailBean under PAYCODE_STORE_INFO and the
     * last scan was a URL, reusing the deviceReq prepared by openMerchantList.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        merchantDetail = (MerchantDetailBean) intent.getSerializableExtra("PAYCODE_STORE_INFO");
        if (merchantDetail == null) {
            return;
        }

        if (deviceReq != null) {
            deviceReq.setMercId(merchantDetail.getMrch_id());
            deviceReq.setStoeId(merchantDetail.getStoe_id());
        }

        if (isUrl(scannedSn)) {
            // 绑定双屏码
            ((DeviceActivationPresenter) mPresenter).bindTerminal(deviceReq);
        }
    }

    /**
     * Asks for camera permission on every tap; if granted it starts the scanner for request 1101
     * with code_type 5, and if denied it only shows a toast.
     */
    void scanCamera() {
        new RxPermissions(this).request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent i = new Intent(DeviceActivationActivity.this, ScanActivity.class);
                            i.putExtra("code_type", 5);
                            startActivityForResult(i, 1101);
                        } else {
                            ToastUtils.show(Manifest.permission.CAMERA + "权限被拒绝");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1102:
                finish();
                break;
            case 1101:
                scannedSn = data.getStringExtra(OperatorFuncs.SCAN_RESULT_EXTRA);

                if (scannedSn.contains("sn_no=")) {
                    scannedSn = scannedSn.substring(scannedSn.indexOf("sn_no=") + 6);
                }

                handleCode(scannedSn);
                break;

            default:
                break;

        }
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.show("绑定成功");
    }

    @OnClick
    public void click(View v) {
        scanCamera();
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
