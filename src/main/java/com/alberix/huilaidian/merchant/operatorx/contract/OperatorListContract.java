/*
 * Defines the view and presenter for a paged operator list. The presenter can load everything,
 * load one page filtered by store number, or refresh. The view receives the OperatorItem list, a
 * total count, plain messages, or failure details.
 */
package com.alberix.huilaidian.merchant.operatorx.contract;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.alberix.huilaidian.merchant.operatorx.OperatorItem;
import com.newland.satrpos.starposmanager.base.IBasePresenter;

import java.util.List;

/**
 * 操作员列表契约接口
 */
public interface OperatorListContract {
  interface ListView2 extends BaseView {
    void showOperators(List<OperatorItem> list);

    void showMessage(String msg);

    /**
     * Failure details arrive as an error code, an error message, an int result and a what string,
     * each passed through as given.
     */
    void showFailure(String errorCode, String errorMessage, int result, String what);

    void showTotal(int total);
  }

  interface IPresenter extends IBasePresenter<ListView2> {
    /**
     * 加载数据
     */
    void loadOperators();

    void loadPage(int page, String storeNo);

    /**
     * 刷新数据
     */
    void refresh(boolean refresh);
  }
}
