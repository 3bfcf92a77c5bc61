package com.alberix.huilaidian.merchant.paymentcode;

import com.alberix.huilaidian.merchant.base.BaseView;
import com.newland.satrpos.starposmanager.model.MerchantBean;

import java.util.List;

/** The merchant pickers' view: the user's merchants, or why none can be shown. */
public interface MerchantListView extends BaseView {
    void showMerchantList(List<MerchantBean> mercList);

    void showError(String msg);
}
