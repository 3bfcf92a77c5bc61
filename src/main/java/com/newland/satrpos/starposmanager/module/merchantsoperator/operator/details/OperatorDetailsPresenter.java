/*
 * Runs the detail query and the operator delete for OperatorDetailsActivity. Each method wraps a
 * view callback in a CustomSubscriber tied to mView and mGuid, stores it in the inherited
 * subscriber field and sends the view's map to RequestService. Responses go back unfiltered, so
 * the view checks the rep code itself.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.OperatorDetailsRspBean;

class OperatorDetailsPresenter extends BasePresenter<IOperatorDetailsView> {

    void qryOprDetail() {
        subscriber = new CustomSubscriber<OperatorDetailsRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(OperatorDetailsRspBean data) {
                mView.qryOprDetailResult(data);
            }

            @Override
            public void onError(String message) {

            }
        };
        RequestService.getInstance().qryOprDetail(mView.getQryOprDetailMap(), subscriber);
    }

    /**
     * Triggered from the confirmation dialog's right button; the map holds only the operator
     * number.
     */
    void delOpr() {
        subscriber = new CustomSubscriber<BaseRspBean>(mView,mGuid) {
            @Override
            public void onSuccess(BaseRspBean data) {
                mView.delOprResult(data);
            }

            @Override
            public void onError(String message) {

            }
        };
        RequestService.getInstance().delOpr(mView.getDelOprMap(),subscriber);
    }
}
