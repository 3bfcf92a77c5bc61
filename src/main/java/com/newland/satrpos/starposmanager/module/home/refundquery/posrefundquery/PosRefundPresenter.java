/*
 * Runs the refund-list query for the view: each call builds a new subscriber, stored in the
 * inherited subscriber field, that forwards a successful reply to qryRefundResult and an error
 * message to closeRefreshing.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.posrefundquery;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.PosRefundRspBean;

class PosRefundPresenter extends BasePresenter<IPosRefundView> {

    /**
     * clearState true makes the view's parameter map ask for page 1.
     */
    void qryefundList(final boolean clearState) {
        subscriber = new CustomSubscriber<PosRefundRspBean>(mView,mGuid) {
            @Override
            public void onError(String message) {
                mView.closeRefreshing(message);
            }
            @Override
            public void onSuccess(PosRefundRspBean refundQryResponseBean) {
                mView.qryRefundResult(refundQryResponseBean);
            }
        };
        RequestService.getInstance().qryRefundList(mView.getQryRefundMap(clearState),subscriber);
    }
}
