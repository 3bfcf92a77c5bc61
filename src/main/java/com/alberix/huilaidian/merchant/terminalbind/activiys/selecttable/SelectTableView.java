package com.alberix.huilaidian.merchant.terminalbind.activiys.selecttable;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.DeviceReqBean;

/** The table-card screen: the request it was started with, the cards found, a bound voice code. */
public interface SelectTableView extends BaseView {
    DeviceReqBean getDeviceReq();

    /** tranData: the table cards as JSON text (a list of Table). */
    void showTables(String tranData);

    void onBindSuccess();
}
