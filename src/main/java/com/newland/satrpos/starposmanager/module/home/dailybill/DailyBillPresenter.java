/*
 * Sends the daily bill screen's two requests and routes their results back to IDailyBillView. Each
 * call builds a new CustomSubscriber into the shared subscriber field, replacing the previous one.
 * It then reads the view's parameter map at that moment and hands both to RequestService.
 */
package com.newland.satrpos.starposmanager.module.home.dailybill;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.DailyBillRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.ReceiveDailyPointsRspBean;

class DailyBillPresenter extends BasePresenter<IDailyBillView> {

    void getDailyBill() {
        subscriber = new CustomSubscriber<DailyBillRspBean>(mView, mGuid) {

            @Override
            public void onSuccess(DailyBillRspBean dailyBillRspBean) {
                mView.getDailyBill(dailyBillRspBean);
            }

            @Override
            public void onError(String errorMsg) {
                // Errors only end the refresh gesture; the list and totals stay as they were.
                mView.closeRefreshing();
            }

        };
        RequestService.getInstance().getdailybill(mView.getDailyBillMap(), subscriber);
    }

    void receiveDailyPoints() {
        subscriber = new CustomSubscriber<ReceiveDailyPointsRspBean>(mView, mGuid) {

            @Override
            public void onSuccess(ReceiveDailyPointsRspBean receiveDailyPointsRspBean) {
                mView.receiveDailyPointsResults(receiveDailyPointsRspBean);
            }

            @Override
            public void onError(String errorMsg) {

            }

        };
        RequestService.getInstance().receiveDailyPoints(mView.receiveDailyPointsMap(), subscriber);
    }
}
