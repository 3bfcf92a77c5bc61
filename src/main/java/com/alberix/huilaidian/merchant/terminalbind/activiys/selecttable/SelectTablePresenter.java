/*
 * Sends the table query and the voice bind for SelectTableActivity through DeviceBindImpl and
 * passes the results on. loadTables reads the request from the view. On success it converts the
 * untyped result to PubRespBean by a JSON round trip and hands its tables back as a string.
 * bindVoice reports only success to the view.
 */
package com.alberix.huilaidian.merchant.terminalbind.activiys.selecttable;

import com.alberix.huilaidian.merchant.base.MBasePresenter;
import com.alberix.huilaidian.merchant.callback.BindCallback;
import com.alberix.huilaidian.merchant.terminalbind.trans.DeviceBindImpl;
import com.alberix.huilaidian.merchant.terminalbind.trans.PubRespBean;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.DeviceReqBean;

public class SelectTablePresenter  extends MBasePresenter<SelectTableView> {

    public void loadTables() {
        DeviceReqBean deviceReqBean = mView.getDeviceReq();
        // A null request sends nothing, so the view gets neither tables nor a failure.
        if (deviceReqBean != null) {
            new DeviceBindImpl().queryBind(deviceReqBean, new BindCallback<SelectTableView>(mView) {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    // The result arrives as a plain object, so it is written to JSON and read back
                    // to get typed fields.
                    String json=gson.toJson(result);
                    PubRespBean pubRespBean=gson.fromJson(json,PubRespBean.class);
                    mView.showTables(pubRespBean.getTables().toString());
                }
            });
        }
    }

    public void bindVoice(DeviceReqBean deviceReqBean) {
        if (deviceReqBean != null) {
            new DeviceBindImpl().voiceBind(deviceReqBean, new BindCallback<SelectTableView>(mView) {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    // The base callback runs first; the view then shows its message and returns to
                    // the activation screen.
                    mView.onBindSuccess();
                }
            });
        }
    }
}
