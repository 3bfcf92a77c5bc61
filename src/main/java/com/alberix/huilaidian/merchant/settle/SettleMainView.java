package com.alberix.huilaidian.merchant.settle;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.alberix.huilaidian.merchant.settle.trans.SettleBalanceRsp;
import com.newland.satrpos.starposmanager.model.MerchantBean;

import java.util.List;

/**
 * The settlement home as its presenter sees it: the balance of the chosen merchant, the merchants
 * of the user, or why a load failed.
 */
public interface SettleMainView extends BaseView {
    void onBalanceLoaded(SettleBalanceRsp balanceRsp);

    void onLoadFailed(String msg);

    void onMrchListLoaded(List<MerchantBean> mercList);
}
