package com.alberix.huilaidian.merchant.settle.list;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.alberix.huilaidian.merchant.settle.trans.SettleFlowResult;
import com.alberix.huilaidian.merchant.settle.trans.SettleSingleFlowResult;
import com.newland.satrpos.starposmanager.model.MerchantBean;

import java.util.List;

/**
 * The settlement records as their presenter sees them: a page of records, one record's detail, a
 * failed page, a message, or the merchants to filter by.
 */
public interface SettleListView2 extends BaseView {
    void onQuerySuccess(SettleFlowResult result);

    void onDetailSuccess(SettleSingleFlowResult result);

    void onQueryFailed();

    void showMessage(String msg);

    void showMerchantPicker(List<MerchantBean> mercList);
}
