/*
 * Response adding a list of ChecktrmNoBean entries to BaseRspBean under the field name mercList;
 * the getter returns that list unchanged, or null if it was never set.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.ChecktrmNoBean;

import java.util.List;

/**
 * @名称：终端编号列表
 */
public class ChecktrmNoRspBean extends BaseRspBean {
    private List<ChecktrmNoBean> mercList;

    public List<ChecktrmNoBean> getMercList() {
        return mercList;
    }

    public void setMercList(List<ChecktrmNoBean> mercList) {
        this.mercList = mercList;
    }
}
