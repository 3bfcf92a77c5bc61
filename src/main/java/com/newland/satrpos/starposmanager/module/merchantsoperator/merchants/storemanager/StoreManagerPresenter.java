/*
 * Presenter that issues the screen's three requests through the RequestService singleton and
 * routes each response back to the view. Each method builds a new CustomSubscriber over the view
 * and mGuid, stores it in the shared subscriber field, then starts the request, so a later call
 * replaces the reference to an earlier one. Only the store-list load reacts to errors, by stopping
 * the refresh spinner.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storemanager;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.UnboundMerchantReasonBean;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;

public class StoreManagerPresenter extends BasePresenter<IStoreManagerView> {

    public void getMerchantDetailList() {
        subscriber = new CustomSubscriber<MerchantDetailRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(MerchantDetailRspBean data) {
                mView.getMerchantDetailResult(data);
            }

            @Override
            public void onError(String msg) {
                mView.closeRefreshing();
            }
        };
        // The parameters are read from the view at call time, so the merchant from the intent must
        // already be set.
        RequestService.getInstance().getMerchantDetailList(mView.map(), subscriber);
    }

    void toUnboundMerchant() {
        subscriber = new CustomSubscriber<BaseRspBean>(mView, mGuid) {
            @Override
            public void onSuccess(BaseRspBean data) {
                mView.toUnboundMerchant(data);
            }

            @Override
            public void onError(String msg) {
            }
        };
        // unBindingmap is read here, after the view has stored the chosen reason in its callback.
        RequestService.getInstance().toUnboundMerchant(mView.unBindingmap(), subscriber);
    }

    void unboundMerchantReason() {
        subscriber = new CustomSubscriber<UnboundMerchantReasonBean>(mView, mGuid) {
            @Override
            public void onSuccess(UnboundMerchantReasonBean data) {
                mView.unboundMerchantReasonBean(data);
            }

            @Override
            public void onError(String msg) {

            }
        };
        RequestService.getInstance().unboundMerchantReason(subscriber);
    }
}
