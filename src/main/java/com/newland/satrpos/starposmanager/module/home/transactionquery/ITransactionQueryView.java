/*
 * Contract that the transaction query presenter uses to read request parameters from the screen
 * and to return merchant-list results, transaction results and refresh-stop signals to it.
 */
package com.newland.satrpos.starposmanager.module.home.transactionquery;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionQueryRspBean;

import java.util.Map;

public interface ITransactionQueryView extends BaseView {
    void getMerchantsList(CheckMerRspBean bean);

    Map<String, String> getMerchantMap();

    Map<String, String> getMap();

    void queryTransaction(TransactionQueryRspBean transferMoneyEntity);

    void closeRefreshing();
}
