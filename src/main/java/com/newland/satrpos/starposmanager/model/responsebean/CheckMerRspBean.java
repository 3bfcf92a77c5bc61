/*
 * Response adding a list of MerchantBean entries to BaseRspBean; getMercList returns the stored
 * list as is, or null when it was never set.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.MerchantBean;

import java.util.List;

public class CheckMerRspBean extends BaseRspBean {
    private List<MerchantBean> mercList;

    public List<MerchantBean> getMercList() {
        return mercList;
    }

    public void setMercList(List<MerchantBean> mercList) {
        this.mercList = mercList;
    }


}
