package com.alberix.huilaidian.merchant.terminalbind.activiys.selectStore;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;

import java.util.Map;

/** The store picker: the merchant query's fields, its merchants, the stores, a bound device. */
public interface SelectStoreView extends BaseView {
    Map<String, String> getQueryParams();

    void onMerchantChecked(CheckMerRspBean rsp);

    void showStores(MerchantDetailRspBean rsp);

    void onBindSuccess();
}
