/*
 * Presenter typed to IMerchantsOperatorView; it adds no behaviour of its own to BasePresenter.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator;

import com.newland.satrpos.starposmanager.base.BasePresenter;

class MerchantsOperatorPresenter extends BasePresenter<IMerchantsOperatorView> {

}
