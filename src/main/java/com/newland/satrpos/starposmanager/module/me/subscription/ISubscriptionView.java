/*
 * Declares the callbacks SubscriptionPresenter uses. Each request reads its parameters from a
 * get...Map method and hands the response to the matching ...Result method, while closeRefreshing
 * receives the error message of a failed list query.
 */
package com.newland.satrpos.starposmanager.module.me.subscription;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.QrySubscrListRspBean;

import java.util.Map;

interface ISubscriptionView extends BaseView {
    Map<String, String> getQrySubscrListMap(boolean isrefresh);
    void qrySubscrListResult(QrySubscrListRspBean bean);
    Map<String, String> getDeleteSubscriptionMerchantMap();
    void deleteSubscriptionMerchantResult(BaseRspBean bean);
    Map<String, String> getCheckMerMap();
    void checkMerResult(CheckMerRspBean bean);
    void closeRefreshing(String errMsg);
}
