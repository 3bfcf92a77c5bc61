/*
 * Performs the tpBind step right after a store is chosen in the merchant list. initViews builds a
 * DeviceReqBean from the store info and the MrchControl extras map in the launching intent, then
 * asks the presenter to bind with no further user input. Success returns to
 * DeviceActivationActivity, and failure shows the error and closes this screen.
 */
package com.alberix.huilaidian.merchant.terminalbind.activiys.tpbind;

import android.content.Intent;

import com.alberix.huilaidian.merchant.R;
import com.alberix.huilaidian.merchant.common.MrchControl;
import com.alberix.huilaidian.merchant.terminalbind.activiys.terminalbind.DeviceActivationActivity;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.DeviceReqBean;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.base.IBasePresenter;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;
import com.newland.satrpos.starposmanager.utils.ToastUtils;

import java.util.HashMap;

public class DeviceTpActivationActivity extends BaseMVPActivity implements DeviceTpActivationView {
    private DeviceReqBean deviceReq = new DeviceReqBean();

    public DeviceTpActivationPresenter newPresenter() {
        return new DeviceTpActivationPresenter();
    }

    @Override
    public IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        MerchantDetailBean merchantDetail = (MerchantDetailBean) intent.getSerializableExtra("PAYCODE_STORE_INFO");
        MrchControl mrchControl = (MrchControl) intent.getSerializableExtra("control");

        // Both the store info and the control object must be present in the launching intent.
        // voiceCsn is not copied from the extras map.
        deviceReq.setStoeId(merchantDetail.getStoe_id());
        deviceReq.setMercId(merchantDetail.getMrch_id());
        HashMap<String, String> extrasMap = mrchControl.getExtrasMap();
        if (extrasMap != null) {
            deviceReq.setType(extrasMap.get("type"));
            deviceReq.setTpUrl(extrasMap.get("tpUrl"));
        }


        ((DeviceTpActivationPresenter) mPresenter).bindTerminal(deviceReq);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_device_tp_activation;
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.show("绑定成功");

        Intent intent = new Intent(DeviceTpActivationActivity.this, DeviceActivationActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses the existing DeviceActivationActivity, closes
        // the screens above it and hands this intent to its onNewIntent instead of creating a new
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onFail(String code, String msg) {
        ToastUtils.show(code + ":" + msg);
        // The toast joins the code and the message with a colon before the screen closes.
        finish();
    }
}
