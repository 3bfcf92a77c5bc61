/*
 * Contract between the activity and its presenter: the presenter pulls request parameters and
 * pushes back a response or an error message.
 */
package com.newland.satrpos.starposmanager.module.home.dailybilldetail;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.DailyBillDetailRspBean;

import java.util.Map;

public interface IDailyBillDetailView extends BaseView {


    Map<String, String> getDailyBillInfoMap(boolean isRefresh);

    void getDailyBillInfo(DailyBillDetailRspBean dailyBillListRspBean);

    void closeRefreshing(String msg);
}
