/*
 * Request holder with token_id, opn_bnk_city and lbnk_cd_nm;
 * CommonBeanBuilder.BuildMercQryBankReqBean creates it with an empty token_id and copies the other
 * two from its arguments unchanged.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

public class MercQryBankReqBean {
    private String token_id;
    private String opn_bnk_city;
    private String lbnk_cd_nm;

    public String getLbnk_cd_nm() {
        return lbnk_cd_nm;
    }

    public String getOpn_bnk_city() {
        return opn_bnk_city;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setLbnk_cd_nm(String lbnk_cd_nm) {
        this.lbnk_cd_nm = lbnk_cd_nm;
    }

    public void setOpn_bnk_city(String opn_bnk_city) {
        this.opn_bnk_city = opn_bnk_city;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }
}
