/*
 * Response adding a pricelist of ClubPriceBean entries to BaseRspBean; the list is stored and
 * returned by reference, so changes made through the getter affect this object.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.ClubPriceBean;

import java.util.List;

/**
 * 接口功能介绍：查询开通无卡参数
 */
public class ClubPriceRspBean extends BaseRspBean {

    private List<ClubPriceBean> pricelist;

    public List<ClubPriceBean> getPricelist() {
        return pricelist;
    }

    public void setPricelist(List<ClubPriceBean> pricelist) {
        this.pricelist = pricelist;
    }
}
