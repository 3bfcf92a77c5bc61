/*
 * Presenter for the transaction kind list; it holds no logic of its own.
 */
package com.newland.satrpos.starposmanager.module.filtrate.transation;

import com.newland.satrpos.starposmanager.base.BasePresenter;

class FiltrateTransactionPresenter extends BasePresenter<IFiltrateTransactionView> {
}
