/*
 * Contract between the store-manager screen and its presenter. The screen supplies the parameter
 * maps for loading stores and for unbinding a merchant, and it receives each response back. It
 * also offers a hook to stop the pull-to-refresh spinner after a failed load.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storemanager;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.UnboundMerchantReasonBean;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;

import java.util.Map;

public interface IStoreManagerView extends BaseView {

    Map<String, String> map();
    Map<String, String> unBindingmap();

    void getMerchantDetailResult(MerchantDetailRspBean rspBean);

    void closeRefreshing();

    void toUnboundMerchant(BaseRspBean rspBean);
    void unboundMerchantReasonBean(UnboundMerchantReasonBean reasonBean);
}
