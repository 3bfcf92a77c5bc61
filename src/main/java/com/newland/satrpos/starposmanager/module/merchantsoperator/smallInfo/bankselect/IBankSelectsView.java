/*
 * View side of the bank picker's presenter. It receives one list per lookup or an error message,
 * and it supplies the request parameters for the city and branch lookups from picks it has stored.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.smallInfo.bankselect;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;

import java.util.List;
import java.util.Map;

public interface IBankSelectsView extends BaseView {
    void errorResult(String error);


    void getMercQryBank(List<BaseBeanNew> list);

    void getMercQryOpnBnkCity(List<BaseBeanNew> list);

    void getMercQryOpnBnkProv(List<BaseBeanNew> list);

    void getMercQryBankName(List<BaseBeanNew> list);

    void setVisibility();

    Map<String, String> getMercQryBankReqBean();

    Map<String, String> getCityReqBean();
}
