/*
 * Contract between the refund-query presenter and its screen: the view supplies the paging query
 * parameters and receives either the reply or a failure message.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.posrefundquery;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.PosRefundRspBean;

import java.util.Map;

interface IPosRefundView extends BaseView {

    void qryRefundResult(PosRefundRspBean refundQryResponseBean);

    Map<String, String> getQryRefundMap(boolean isRefresh);

    void closeRefreshing(String massage);
}
