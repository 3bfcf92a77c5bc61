/*
 * Sends the store transaction list request with parameters taken from the view. It then routes the
 * reply to the view: success to qryStoreTranList, errors to closeRefreshing.
 */
package com.newland.satrpos.starposmanager.module.home.transactionquerystore;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionQueryStoreRspBean;

public class TransactionQueryStorePresenter extends BasePresenter<ITransactionQueryStoreView> {


    void qryTranList(boolean isRefresh) {
        // A new subscriber replaces the inherited subscriber field on each call; mView and mGuid
        // come from BasePresenter.
        subscriber = new CustomSubscriber<TransactionQueryStoreRspBean>(mView, mGuid) {
            @Override
            public void onError(String error) {
                mView.closeRefreshing(error);
            }

            @Override
            public void onSuccess(TransactionQueryStoreRspBean responseBean) {
                mView.qryStoreTranList(responseBean);
            }
        };
        // getMap is evaluated at call time, so it uses the view's current mPage.
        RequestService.getInstance().qrytranlist(mView.getMap(isRefresh), subscriber);
    }
}
