/*
 * Presenter contract for SettleListView2. It loads a list by merchant id, sets the pull-to-refresh
 * state, and accepts a Kotlin callback that receives SettleFlowParams.
 */
package com.alberix.huilaidian.merchant.settle.list;

import com.alberix.huilaidian.merchant.settle.trans.SettleFlowParams;
import com.newland.satrpos.starposmanager.base.IBasePresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ISettleListPresenter extends IBasePresenter<SettleListView2> {
  void loadSettleList(String merchId);

  void setRefreshing(boolean isPulToRefresh);

  /**
   * Java sees a Kotlin (SettleFlowParams) -> Unit lambda as this Function1 type.
   */
  void setListCallback(Function1<? super SettleFlowParams, Unit> callback);
}
