/*
 * Presenter contract for an IPaymentCodeView with one parameterless loading call.
 */
package com.alberix.huilaidian.merchant.common;

import com.newland.satrpos.starposmanager.base.IBasePresenter;

public interface IPaymentCodePresenter extends IBasePresenter<IPaymentCodeView> {
    /**
     * 加载付款码
     */
    void loadPaymentCode();
}
