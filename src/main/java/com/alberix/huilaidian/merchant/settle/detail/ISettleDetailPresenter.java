/*
 * Presenter contract for SettleDetailView that declares nothing beyond IBasePresenter.
 */
package com.alberix.huilaidian.merchant.settle.detail;

import com.newland.satrpos.starposmanager.base.IBasePresenter;

public interface ISettleDetailPresenter extends IBasePresenter<SettleDetailView> {
}
