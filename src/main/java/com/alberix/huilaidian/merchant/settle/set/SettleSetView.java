package com.alberix.huilaidian.merchant.settle.set;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.alberix.huilaidian.merchant.settle.trans.QueryTypeAndExameRsp;
import com.newland.satrpos.starposmanager.model.MerchantBean;

import java.util.List;

/**
 * The settlement mode screen as its presenter sees it: the merchant's current mode with the review
 * state, the merchants to switch between, and the outcome of a change request.
 */
public interface SettleSetView extends BaseView {
    void onQueryTypeAndExame(QueryTypeAndExameRsp rsp);

    void onMerchantsLoaded(List<MerchantBean> merchants);

    /** The change was accepted and waits for review. */
    void showModifyPendingDialog();

    void showMessage(String msg);

    void showSubmitError(Throwable e);

    void showToast(String s);

    void showNetworkError(Throwable e);
}
