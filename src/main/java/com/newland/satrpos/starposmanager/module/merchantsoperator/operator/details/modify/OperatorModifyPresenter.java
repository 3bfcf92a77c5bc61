/*
 * Sends three network requests for the operator-modify screen: merchant check, merchant detail and
 * operator modify. Each request reads its parameter map from the view when called and passes a
 * CustomSubscriber that hands a successful response back to the matching view callback. Each call
 * overwrites the subscriber field inherited from BasePresenter, so that field refers only to the
 * most recent request. The onError overrides here do nothing.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details.modify;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.AddOprRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;

class OperatorModifyPresenter extends BasePresenter<IOperatorModifyView> {

    void checkMer() {
        subscriber = new CustomSubscriber<CheckMerRspBean>(mView, mGuid) {

            @Override
            public void onSuccess(CheckMerRspBean checkMerRspBeans) {
                OperatorModifyPresenter.this.mView.checkMerResult(checkMerRspBeans);
            }

            @Override
            public void onError(String msg) {
            }
        };

        // The map is read from the view at this moment, so the view's inputs must already be
        // filled in when checkMer is called.
        RequestService.getInstance().checkmer(mView.getCheckMerMap(), subscriber);
    }

    /**
     * The layout and image are not sent with the request; they are carried through and passed back
     * to the view together with the merchant detail result.
     */
    void getMerchantDetail(final LinearLayout store, final ImageView mLine) {
        subscriber = new CustomSubscriber<MerchantDetailRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(MerchantDetailRspBean merchantDetailRspBeans) {
                OperatorModifyPresenter.this.mView.merchantDetailResult(merchantDetailRspBeans, store, mLine);
            }

            @Override
            public void onError(String msg) {
            }
        };
        RequestService.getInstance().getMerchantDetailList(mView.getMerchantDetailMap(), subscriber);
    }

    void modifyOpr() {
        subscriber = new CustomSubscriber<AddOprRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(AddOprRspBean info) {
                OperatorModifyPresenter.this.mView.modifyOprResult(info);
            }

            @Override
            public void onError(String msg) {
            }
        };
        // The modify response is delivered as an AddOprRspBean, the same response type this
        // presenter's view receives in modifyOprResult.
        RequestService.getInstance().modifyOpr(mView.getModifyOprMap(), subscriber);
    }

}
