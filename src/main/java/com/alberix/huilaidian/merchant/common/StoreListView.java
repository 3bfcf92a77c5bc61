package com.alberix.huilaidian.merchant.common;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;

import java.util.List;

/** The store pickers' view: the stores of the merchant IStoreListPresenter loaded. */
public interface StoreListView extends BaseView {
    void onStoreListSuccess(List<MerchantDetailBean> storeList);
}
