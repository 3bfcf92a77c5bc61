/*
 * Runs the transaction lookup for IFillQueryView. It reads the request map from the view, sends it
 * through RequestService, and turns the response code into a success or failure callback on the
 * view.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.fillquery;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.QrySupplementRspBean;
import com.newland.satrpos.starposmanager.utils.LogUtils;

/**
 * 退补单
 */
public class FillQueryPresenter extends BasePresenter<IFillQueryView> {

    public void qrysupplement() {
        // The new subscriber is stored in the inherited field before the request is sent,
        // replacing any earlier one.
        subscriber = new CustomSubscriber<QrySupplementRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(QrySupplementRspBean bean) {

                LogUtils.log(bean.getRepCode());

                // Code 000000 goes to the success callback. stm333, in any letter case, passes the
                // server message to the view. Any other code passes null, so the view shows its
                // generic not-found dialog.
                if ("000000".equals(bean.getRepCode())) {
                    FillQueryPresenter.this.mView.qrySupplementSucc(bean);
                } else if ("stm333".equalsIgnoreCase(bean.getRepCode())) {
                    FillQueryPresenter.this.mView.qrysupplementFail(bean.getRepMsg());
                } else {
                    FillQueryPresenter.this.mView.qrysupplementFail(null);
                }
            }

            @Override
            public void onError(String msg) {
            }
        };

        RequestService.getInstance().qrysupplement(mView.getMap(), subscriber);
    }
}
