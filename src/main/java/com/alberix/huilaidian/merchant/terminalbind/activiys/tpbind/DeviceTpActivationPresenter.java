/*
 * Runs the tpBind request for DeviceTpActivationActivity and passes both outcomes to the view:
 * success after BindCallback's own success handling, and failure straight to the view's onFail. A
 * null request is ignored.
 */
package com.alberix.huilaidian.merchant.terminalbind.activiys.tpbind;

import com.alberix.huilaidian.merchant.callback.BindCallback;
import com.alberix.huilaidian.merchant.terminalbind.trans.DeviceBindImpl;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.DeviceReqBean;
import com.newland.satrpos.starposmanager.base.BasePresenter;

public class DeviceTpActivationPresenter extends BasePresenter<DeviceTpActivationView> {
    public void bindTerminal(DeviceReqBean deviceReq) {
        if (deviceReq == null) {
            return;
        }

        DeviceBindImpl bindImpl = new DeviceBindImpl();
        bindImpl.tpBind(deviceReq, new BindCallback<DeviceTpActivationView>(mView) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                DeviceTpActivationPresenter.this.mView.onBindSuccess();
            }

            @Override
            public void onFail(String code, String msg) {
                // super.onFail is not called, so only the view reacts to a failed bind.
                DeviceTpActivationPresenter.this.mView.onFail(code, msg);
            }
        });
    }
}
