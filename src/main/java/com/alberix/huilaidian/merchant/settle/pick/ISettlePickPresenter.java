/*
 * Presenter contract for ISettlePickView. It submits a pick for an account id and stores a Kotlin
 * callback that receives SettleCashParams, declared as Function1 returning Unit.
 */
package com.alberix.huilaidian.merchant.settle.pick;

import com.alberix.huilaidian.merchant.settle.trans.SettleCashParams;
import com.newland.satrpos.starposmanager.base.IBasePresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ISettlePickPresenter extends IBasePresenter<ISettlePickView> {
  /**
   * 提款
   */
  void submitPick(String accountId);

  /**
   * 提款结算的回调
   * */
  void setPickCallback(Function1<? super SettleCashParams, Unit> call);
}
