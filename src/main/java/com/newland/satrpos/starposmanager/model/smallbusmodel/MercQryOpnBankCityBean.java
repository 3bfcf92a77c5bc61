/*
 * Entry extending BaseBeanNew whose getCode returns opn_bnk_city and whose getName returns
 * city_nm. Unlike the sibling beans it defines no toString, so printing it uses the inherited one.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import com.newland.satrpos.starposmanager.model.BaseBeanNew;

public class MercQryOpnBankCityBean extends BaseBeanNew {
    private String opn_bnk_city;
    private String city_nm;

    public String getCity_nm() {
        return city_nm;
    }

    public String getCode() {
        return opn_bnk_city;
    }

    public String getName() {
        return city_nm;
    }

    public String getOpn_bnk_city() {
        return opn_bnk_city;
    }

    public void setCity_nm(String city_nm) {
        this.city_nm = city_nm;
    }

    public void setOpn_bnk_city(String opn_bnk_city) {
        this.opn_bnk_city = opn_bnk_city;
    }
}
