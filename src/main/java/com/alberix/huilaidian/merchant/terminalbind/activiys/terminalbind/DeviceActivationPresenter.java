/*
 * Sends a terminal bind request for DeviceActivationActivity through DeviceBindImpl.tpBind. After
 * the callback's own success handling, it tells the view the bind succeeded. A null request is
 * dropped silently, and failures are left to BindCallback because onFail is not overridden here.
 */
package com.alberix.huilaidian.merchant.terminalbind.activiys.terminalbind;

import com.alberix.huilaidian.merchant.callback.BindCallback;
import com.alberix.huilaidian.merchant.terminalbind.trans.DeviceBindImpl;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.DeviceReqBean;
import com.newland.satrpos.starposmanager.base.BasePresenter;

public class DeviceActivationPresenter extends BasePresenter<DeviceActivationView> {
    public void bindTerminal(DeviceReqBean deviceReq) {
        if (deviceReq == null) {
            return;
        }

        DeviceBindImpl bindImpl = new DeviceBindImpl();
        bindImpl.tpBind(deviceReq, new BindCallback<DeviceActivationView>(mView) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                DeviceActivationPresenter.this.mView.onBindSuccess();
            }
        });
    }
}
