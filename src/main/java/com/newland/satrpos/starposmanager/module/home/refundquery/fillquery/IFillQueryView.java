/*
 * Contract between the lookup presenter and its screen: the screen supplies the request parameters
 * and receives either the found transaction or a failure message.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.fillquery;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.QrySupplementRspBean;

import java.util.Map;

public interface IFillQueryView extends BaseView{

    Map<String, String> getMap();

    void qrySupplementSucc(QrySupplementRspBean bean);

    void qrysupplementFail(String msg);
}
