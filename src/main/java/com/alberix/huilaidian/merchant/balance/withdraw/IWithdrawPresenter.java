/*
 * Presenter contract for a WithdrawView with a single withdraw action.
 */
package com.alberix.huilaidian.merchant.balance.withdraw;

import com.newland.satrpos.starposmanager.base.IBasePresenter;

public interface IWithdrawPresenter extends IBasePresenter<WithdrawView> {

    void withdraw();

}
