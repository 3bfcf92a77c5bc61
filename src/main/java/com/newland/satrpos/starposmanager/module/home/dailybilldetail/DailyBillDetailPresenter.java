/*
 * Sends one daily-bill-detail request per call and sends the result back to the view. Each call
 * replaces the inherited subscriber and reads the request parameters from the view at call time.
 * Every successful response goes to getDailyBillInfo whatever its code; network errors go to
 * closeRefreshing.
 */
package com.newland.satrpos.starposmanager.module.home.dailybilldetail;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.DailyBillDetailRspBean;

class DailyBillDetailPresenter extends BasePresenter<IDailyBillDetailView> {


    void getDailyBillDetail(boolean isRefresh) {
        subscriber = new CustomSubscriber<DailyBillDetailRspBean>(mView, mGuid) {
            @Override
            public void onError(String msg) {
                mView.closeRefreshing(msg);
            }

            @Override
            public void onSuccess(DailyBillDetailRspBean dailyBillListRspBean) {
                mView.getDailyBillInfo(dailyBillListRspBean);
            }
        };
        RequestService.getInstance().getdailybilldetail(mView.getDailyBillInfoMap(isRefresh),subscriber);
    }
}
