/*
 * Mutable request holder with a token_id and an lbnk_nm string; CommonBeanBuilder fills it with an
 * empty token_id and a caller-supplied lbnk_nm.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

public class BankNameReqBean {
    private String token_id;
    private String lbnk_nm;

    public String getLbnk_nm() {
        return lbnk_nm;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setLbnk_nm(String lbnk_nm) {
        this.lbnk_nm = lbnk_nm;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }
}
