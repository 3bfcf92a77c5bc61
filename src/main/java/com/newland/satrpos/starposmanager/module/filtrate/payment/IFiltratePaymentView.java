package com.newland.satrpos.starposmanager.module.filtrate.payment;

import com.newland.satrpos.starposmanager.base.BaseView;

/**
 * 筛选
 */

interface IFiltratePaymentView extends BaseView {

}
