package com.alberix.huilaidian.merchant.settle.pick;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.alberix.huilaidian.merchant.settle.trans.QuerySettleInfoResult;
import com.alberix.huilaidian.merchant.settle.trans.SettleCashResult;

/**
 * The manual cash-out screen as its presenter sees it: the settlement account and rates, then the
 * result of the cash-out.
 */
public interface ISettlePickView extends BaseView {
    void showSettleInfo(QuerySettleInfoResult settleInfo);

    void showSettleResult(SettleCashResult settleCashResult);
}
