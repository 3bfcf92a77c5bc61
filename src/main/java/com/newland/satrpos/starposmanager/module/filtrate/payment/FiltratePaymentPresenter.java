package com.newland.satrpos.starposmanager.module.filtrate.payment;

import com.newland.satrpos.starposmanager.base.BasePresenter;

/**
 * 筛选
 */

class FiltratePaymentPresenter extends BasePresenter<IFiltratePaymentView> {
}
