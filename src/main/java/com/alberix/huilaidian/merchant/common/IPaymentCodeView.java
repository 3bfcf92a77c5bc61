package com.alberix.huilaidian.merchant.common;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;

/**
 * What the payment code screen shows of IPaymentCodePresenter's answer: the store whose code is
 * shown, or that no store can take payments.
 */
public interface IPaymentCodeView extends BaseView {
    void onStoreInfoLoaded(MerchantDetailBean storeInfo);

    void onNoStoreAvailable();
}
