/*
 * Response adding one D0_flag string to BaseRspBean; the getter returns it unchanged, or null when
 * absent.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

/**
 * 接口功能介绍：D0交易是否开通
 */
public class D0OpenFlagBean extends BaseRspBean {

    private String D0_flag;

    public String getD0_flag() {
        return D0_flag;
    }

    public void setD0_flag(String d0_flag) {
        this.D0_flag = d0_flag;
    }
}
