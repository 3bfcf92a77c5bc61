/*
 * Contract for the transaction detail screen: the view supplies parameter maps for the detail, D0
 * open flag, refund and refund query requests, and receives each response, failure or the no-D0
 * case.
 */
package com.newland.satrpos.starposmanager.module.home.transactiondetail;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.QryTaiWanRefundRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TaiWanRefundRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionDetailRspBean;

import java.util.Map;

interface ITransactionDetailView extends BaseView {

    Map<String, String> getMap();

    void getTranDetail(TransactionDetailRspBean rspBean);

    void getTranDetailFail(String error);

    Map<String, String> getD0OpenFlagMap();

    void handleNoOpenD0();



    Map<String, String> getRefundMap();

    void getRefund(TaiWanRefundRspBean rspBean);

    Map<String, String> getQryRefundMap();

    void getQryRefund(QryTaiWanRefundRspBean rspBean);

    void getQryRefundError();
}
