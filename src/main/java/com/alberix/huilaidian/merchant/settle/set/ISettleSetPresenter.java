/*
 * Presenter contract for SettleSetView. It modifies settlement information from an account name,
 * toggles a loading flag, and takes a Kotlin callback that receives ModifySettleParams.
 */
package com.alberix.huilaidian.merchant.settle.set;

import com.alberix.huilaidian.merchant.settle.trans.ModifySettleParams;
import com.newland.satrpos.starposmanager.base.IBasePresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ISettleSetPresenter extends IBasePresenter<SettleSetView> {

  /**
   * 修改结算信息
   */
  void modifySettle(String accountName);

  void setLoading(boolean b);

  /**
   * 修改结算信息的回调
   */
  void setModifyCallback(Function1<? super ModifySettleParams, Unit> callback);
}
