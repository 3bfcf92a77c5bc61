/*
 * Presenter contract for SettleMainView with two loads: one keyed by merchant id and one that
 * takes no arguments.
 */
package com.alberix.huilaidian.merchant.settle;

import com.newland.satrpos.starposmanager.base.IBasePresenter;

public interface ISettleMainPresenter extends IBasePresenter<SettleMainView> {

  void loadSettleType(String merchId);

  void loadSettleMain();
}
