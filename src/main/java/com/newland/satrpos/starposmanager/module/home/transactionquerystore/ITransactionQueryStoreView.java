/*
 * Contract the presenter uses to read the store query's request fields and to hand back either a
 * parsed result page or an error message.
 */
package com.newland.satrpos.starposmanager.module.home.transactionquerystore;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionQueryStoreRspBean;

import java.util.Map;

public interface ITransactionQueryStoreView extends BaseView {
    void closeRefreshing(String error);
    void qryStoreTranList(TransactionQueryStoreRspBean responseBean);
    Map<String, String> getMap(boolean isRefresh);
}
