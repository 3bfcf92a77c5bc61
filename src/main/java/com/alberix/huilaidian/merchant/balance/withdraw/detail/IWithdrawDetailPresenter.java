/*
 * Presenter contract for WithdrawDetailView, with one call that takes a withdrawal id string.
 */
package com.alberix.huilaidian.merchant.balance.withdraw.detail;

import com.newland.satrpos.starposmanager.base.IBasePresenter;

public interface IWithdrawDetailPresenter extends IBasePresenter<WithdrawDetailView> {

    /**
     * 查询提现详情
     */
    void loadDetail(String id);

}
