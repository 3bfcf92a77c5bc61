/*
 * Contract for the merchant filter presenter: map() supplies request parameters, getCheckmer
 * receives the result, and closeRefreshing ends refreshing after an error.
 */
package com.newland.satrpos.starposmanager.module.filtrate.merc;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;

import java.util.Map;

/**
 * 筛选
 */

interface IFiltrateMercView extends BaseView {
    void doQryMerList(String mPageNo, boolean isLoad);
    Map<String, String> map();

    void closeRefreshing();

    void getCheckmer(CheckMerRspBean checkMerRspBean);

}
