/*
 * Defines the view and presenter for one operator's detail screen. The presenter loads, renames or
 * deletes an operator by its id. The view shows that operator, text messages, and a loading
 * indicator through showLoading and hideLoading.
 */
package com.alberix.huilaidian.merchant.operatorx.contract;

import com.alberix.huilaidian.merchant.apiservice.operator.Operator;
import com.alberix.huilaidian.merchant.base.BaseView;
import com.newland.satrpos.starposmanager.base.IBasePresenter;

/**
 * 操作员详情契约接口
 */
public interface OperatorDetailContract {
  interface DetailView extends BaseView {
    void showOperator(Operator op);

    void showMessage(String msg);

    void showLoading();

    void hideLoading();
  }

  interface IPresenter extends IBasePresenter<DetailView> {
    /**
     * 加载操作员详情
     */
    void loadOperator(String operatorId);

    /**
     * 更新操作员信息
     */
    void updateOperator(String operatorId, String name);

    /**
     * 删除操作员
     */
    void deleteOperator(String operatorId);
  }
}
