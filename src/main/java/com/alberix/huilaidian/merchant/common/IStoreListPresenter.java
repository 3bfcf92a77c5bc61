/*
 * Presenter contract for a StoreListView whose single loading call is keyed by a merchant number.
 */
package com.alberix.huilaidian.merchant.common;

import com.newland.satrpos.starposmanager.base.IBasePresenter;

public interface IStoreListPresenter extends IBasePresenter<StoreListView> {
    /**
     * 加载门店列表
     */
    void loadStores(String merchantNo);
}
