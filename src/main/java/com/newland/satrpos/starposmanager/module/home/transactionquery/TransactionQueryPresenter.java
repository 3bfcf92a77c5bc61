/*
 * Runs the two network requests for the transaction query screen, reading parameters from the view
 * and passing responses back to it. checkmer fetches the merchant list, and the view's handler for
 * that list calls queryTransferMoney.
 */
package com.newland.satrpos.starposmanager.module.home.transactionquery;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionQueryRspBean;

class TransactionQueryPresenter extends BasePresenter<ITransactionQueryView> {
    void checkmer() {
        // Each call replaces the shared subscriber field, so only the latest request's subscriber
        // stays referenced here.
        subscriber = new CustomSubscriber<CheckMerRspBean>(mView,mGuid) {
            @Override
            public void onSuccess(CheckMerRspBean queryData) {
                mView.getMerchantsList(queryData);
            }

            @Override
            public void onError(String errorMsg) {

            }
        };
        RequestService.getInstance().checkmer(mView.getMerchantMap(),subscriber);
    }

    void queryTransferMoney() {
        // Parameters come from getMap at the moment of the call, so filter changes must be stored
        // in the view first; on error this presenter only asks the view to end the refresh as
        // failed.
        subscriber = new CustomSubscriber<TransactionQueryRspBean>(mView,mGuid) {
            @Override
            public void onSuccess(TransactionQueryRspBean queryData) {
                mView.queryTransaction(queryData);
            }

            @Override
            public void onError(String errorMsg) {
                mView.closeRefreshing();
            }
        };
        RequestService.getInstance().qrytran(mView.getMap(),subscriber);
    }
}
