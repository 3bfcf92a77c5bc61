/*
 * Defines the calls between the merchant list screen and its presenter. The presenter pulls
 * request parameters through toBoundMap and map, and hands server replies back through
 * getCheckmer, toBoundMerchant and closeRefreshing.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.BoundMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;

import java.util.Map;

public interface IMerchantsView extends BaseView {
    Map<String, String> toBoundMap();

    void onCallBackValue();

    void toBoundMerchant(BoundMerRspBean rspBean);

    void refreshDat();

    Map<String,String> map();

    void getCheckmer(CheckMerRspBean rspBean);

    void csnDialogShow();

    void doQryMerList(String search, boolean isSearched);

    void closeRefreshing();
}
