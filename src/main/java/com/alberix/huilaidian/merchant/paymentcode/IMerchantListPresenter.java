/*
 * Presenter contract for a MerchantListView with one parameterless call that loads merchants.
 */
package com.alberix.huilaidian.merchant.paymentcode;

import com.newland.satrpos.starposmanager.base.IBasePresenter;

public interface IMerchantListPresenter extends IBasePresenter<MerchantListView> {
    void loadMerchants();
}
