/*
 * Runs the two merchant requests for IMerchantsView through RequestService. Each call builds a
 * CustomSubscriber into the inherited subscriber field, replacing the previous one. It reads its
 * parameters from the view at that moment and sends the reply back to the matching view method.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.BoundMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;

public class MerchantsPresenter extends BasePresenter<IMerchantsView> {

    void getCheckmer() {
        subscriber = new CustomSubscriber<CheckMerRspBean>(mView, mGuid) {
            @Override
            public void onError(String e) {
                // A failed list load only stops the refresh header.
                mView.closeRefreshing();
            }

            @Override
            public void onSuccess(CheckMerRspBean rspBean) {
                mView.getCheckmer(rspBean);
            }
        };

        RequestService.getInstance().checkmer(mView.map(), subscriber);
    }

    public void toBoundMerchant() {
        subscriber = new CustomSubscriber<BoundMerRspBean>(mView, mGuid) {
            // Nothing happens here on a failed bind; the view is not called, so the input dialog
            // stays as it was.
            @Override
            public void onError(String e) {
            }

            @Override
            public void onSuccess(BoundMerRspBean rspBean) {
                mView.toBoundMerchant(rspBean);
            }
        };

        RequestService.getInstance().toBoundMerchant(mView.toBoundMap(), subscriber);
    }
}
