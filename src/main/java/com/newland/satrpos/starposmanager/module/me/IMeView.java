package com.newland.satrpos.starposmanager.module.me;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.QryPerPageRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.QryIntegralBalanceRspBean;

import java.util.Map;

/**
 * View of the me fragment.
 */
interface IMeView extends BaseView {
    // refresh
    void refresh();

    /**
     * @return query integral balance
     * params.
     */
    Map<String, String> qryIntegralBalanceMap();

    /**
     * query integral balance
     * result.
     *
     * @param bean the qry integral balance rsp bean.
     */
    void qryIntegralBalanceResult(QryIntegralBalanceRspBean bean);

    /**
     * query per page
     * result.
     *
     * @param bean the qry per page rsp bean.
     */
    void qryPerPageResult(QryPerPageRspBean bean);
}
