/*
 * Presenter contract for the balance screen, bound to BalanceView, where both bill operations take
 * a BillReq describing the query.
 */
package com.alberix.huilaidian.merchant.balance.main;

import com.alberix.huilaidian.merchant.balance.trans.req.BillReq;
import com.newland.satrpos.starposmanager.base.IBasePresenter;

public interface IBalancePresenter extends IBasePresenter<BalanceView> {

    void refreshBills(BillReq billReq);

    void queryBills(BillReq billReq);
}
