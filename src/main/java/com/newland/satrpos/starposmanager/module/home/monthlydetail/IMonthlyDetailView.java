/*
 * Contract between the monthly bill detail screen and its presenter: the view supplies paged
 * request parameters and gets back either the response or an error message.
 */
package com.newland.satrpos.starposmanager.module.home.monthlydetail;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.MonthlyBillDetailRspBean;

import java.util.Map;

public interface IMonthlyDetailView extends BaseView {
    Map<String, String> getRequestMap(boolean isRefresh);

    /**
     * 停止刷新，出错时调用
     */
    void closeRefreshing(String msg);

    void getMonthlyBillDetail(MonthlyBillDetailRspBean bdb);

}
