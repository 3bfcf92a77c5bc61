/*
 * Sends the add-operator screen's three network requests: add an operator, check a merchant, and
 * fetch merchant details. Each method wraps a view callback in a CustomSubscriber tied to mView
 * and mGuid and stores it in the inherited subscriber field. It then passes the request map the
 * view builds to RequestService. On success the response goes straight to the matching view
 * callback without checking its rep code. Each call overwrites the same subscriber field, so the
 * field only holds the latest request's subscriber.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.add;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.AddOprRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;

class OperatorAddPresenter extends BasePresenter<IOperatorAddView> {

    void addOpr() {
        subscriber = new CustomSubscriber<AddOprRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(AddOprRspBean data) {
                mView.addOprResult(data);
            }

            @Override
            public void onError(String message) {

            }
        };
        RequestService.getInstance().addOpr(mView.getAddOprMap(), subscriber);
    }

    void checkMer() {
        subscriber = new CustomSubscriber<CheckMerRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(CheckMerRspBean data) {
                mView.checkMerResult(data);
            }

            @Override
            public void onError(String message) {

            }
        };
        RequestService.getInstance().checkmer(mView.getCheckMerMap(), subscriber);
    }

    /**
     * The store layout and line image are captured by the anonymous subscriber and passed
     * unchanged to merchantDetailResult, so the view knows which widgets to fill once the response
     * arrives.
     */
    void getMerchantDetail(final LinearLayout store, final ImageView line) {
        subscriber = new CustomSubscriber<MerchantDetailRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(MerchantDetailRspBean data) {
                mView.merchantDetailResult(data,store,line);
            }

            @Override
            public void onError(String message) {

            }
        };
        RequestService.getInstance().getMerchantDetailList(mView.getMerchantDetailMap(), subscriber);
    }
}
