/*
 * View contract for the store detail screen: the presenter reads request parameters from map(),
 * then returns the loaded detail or reports that an alias was saved.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storedetali;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.StoreDetaliBean;

import java.util.Map;

public interface IStoreDetaliView extends BaseView {
    void getStoreDetail(StoreDetaliBean bean);

    Map<String, String> map();

    void onAliasSuccess();
}
