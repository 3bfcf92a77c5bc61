/*
 * Declares what the presenter needs from the scan screen on top of BaseView: two request maps, two
 * result callbacks and error display.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.scansign;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.CodeSignBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.SogoBaseInfo;

import java.util.Map;

public interface ScanSignView extends BaseView {

    Map<String, String> merchantDetaimap();

    Map<String, String> getTOScanSignMap();

    void toScanSignResult(CodeSignBean signStsBean);

    void getSogoBaseInfo(SogoBaseInfo sogoBaseInfo);

    /***
     * 显示错误提示语
     *
     * @param des
     */
    void showError(String des);


}
