/*
 * Pairs a view and a presenter for adding an operator. The presenter loads an Operator and creates
 * one from a name. The view shows the operator and is told when creation succeeds.
 */
package com.alberix.huilaidian.merchant.operatorx.contract;

import com.alberix.huilaidian.merchant.apiservice.operator.Operator;
import com.alberix.huilaidian.merchant.base.BaseView;
import com.newland.satrpos.starposmanager.base.IBasePresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 添加操作员的契约接口
 */
public interface OperatorAddContract {
  interface AddView extends BaseView {
    void showOperator(Operator operator);

    /**
     * 创建操作员成功
     */
    void onAddSuccess();
  }

  interface IPresenter extends IBasePresenter<AddView> {
    /**
     * Java sees a Kotlin (Operator) -> Unit lambda as this Function1 type, so Kotlin callers can
     * pass a block.
     */
    void loadOperator(Function1<? super Operator, Unit> showOp);

    void addOperator(String opName);
  }
}
