/*
 * Fetches one page of the monthly bill detail for the view. Each call replaces the inherited
 * subscriber with a new CustomSubscriber: an error goes to closeRefreshing and a result goes to
 * getMonthlyBillDetail. The request map is read from the view at call time, with isRefresh passed
 * through.
 */
package com.newland.satrpos.starposmanager.module.home.monthlydetail;

import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.api.RequestService;
import com.newland.satrpos.starposmanager.base.BasePresenter;
import com.newland.satrpos.starposmanager.model.responsebean.MonthlyBillDetailRspBean;

class MonthlyDetailPresenter extends BasePresenter<IMonthlyDetailView> {
    void getMonthlyBillDetail(boolean isRefresh){
        subscriber = new CustomSubscriber<MonthlyBillDetailRspBean>(mView, mGuid) {
            @Override
            public void onError(String msg) {
                mView.closeRefreshing(msg);
            }

            @Override
            public void onSuccess(MonthlyBillDetailRspBean model) {
                mView.getMonthlyBillDetail(model);
            }
        };
        RequestService.getInstance().monthBilDetail(mView.getRequestMap(isRefresh), subscriber);
    }
}
