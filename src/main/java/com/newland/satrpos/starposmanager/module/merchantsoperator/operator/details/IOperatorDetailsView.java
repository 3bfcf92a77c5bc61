/*
 * Contract between the operator-details presenter and its screen: for both the detail query and
 * the delete, the view builds the request parameter map and receives the server response.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.operator.details;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.OperatorDetailsRspBean;

import java.util.Map;

interface IOperatorDetailsView extends BaseView {

    void qryOprDetailResult(OperatorDetailsRspBean detail_rspBean);

    Map<String, String> getQryOprDetailMap();

    void delOprResult(BaseRspBean bean);

    Map<String, String> getDelOprMap();
}
