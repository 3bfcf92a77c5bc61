/*
 * Asks the server to check merchants with the filter map the view supplies and hands the response
 * to the view. On error it only stops the view's refresh indicator.
 */
package com.newland.satrpos.starposmanager.module.filtrate.merc;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;

/**
 * 筛选
 */

class FiltrateMercPresenter extends BasePresenter<IFiltrateMercView> {
    void getCheckmer() {
        subscriber = new CustomSubscriber<CheckMerRspBean>(mView, mGuid) {
            @Override
            public void onError(String code) {
                mView.closeRefreshing();
            }

            @Override
            public void onSuccess(CheckMerRspBean checkMerRspBean) {
                mView.getCheckmer(checkMerRspBean);

            }
        };
        // The map is read from the view when the request is sent, so the view's current filter
        // fields decide what is checked.
        RequestService.getInstance().checkmer(mView.map(), subscriber);
    }
}
