/*
 * Presenter for SettleDetailView that creates one SettleApi through SettleApi.create() when it is
 * constructed, and declares no methods of its own.
 */
package com.alberix.huilaidian.merchant.settle.detail;

import com.alberix.huilaidian.merchant.settle.trans.SettleApi;
import com.newland.satrpos.starposmanager.base.BasePresenter;

public final class SettleDetailPresenter extends BasePresenter<SettleDetailView>
    implements ISettleDetailPresenter {

  private final SettleApi repository = SettleApi.create();
}
