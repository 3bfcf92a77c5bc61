/*
 * The contract DailyBillPresenter calls: two map builders supply request parameters as each
 * request starts, two callbacks receive the responses, and closeRefreshing ends a refresh after a
 * failed bill request.
 */
package com.newland.satrpos.starposmanager.module.home.dailybill;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.DailyBillRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.ReceiveDailyPointsRspBean;

import java.util.Map;

public interface IDailyBillView extends BaseView {
    Map<String, String> getDailyBillMap();

    void getDailyBill(DailyBillRspBean dailyBillRspBean);

    Map<String, String> receiveDailyPointsMap();

    void receiveDailyPointsResults(ReceiveDailyPointsRspBean receiveDailyPointsRspBean);

    void closeRefreshing();
}
