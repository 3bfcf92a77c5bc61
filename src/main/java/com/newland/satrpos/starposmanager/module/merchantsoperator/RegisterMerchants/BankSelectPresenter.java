/*
 * Presenter typed to IBankSelectView; it adds nothing beyond BasePresenter.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.RegisterMerchants;

import com.newland.satrpos.starposmanager.base.BasePresenter;

public class BankSelectPresenter extends BasePresenter<IBankSelectView> {
}
