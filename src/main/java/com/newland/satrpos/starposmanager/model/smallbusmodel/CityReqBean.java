/*
 * Mutable holder pairing a token_id with an opn_bnk_prov string, both of which stay null until
 * their setters are called.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

public class CityReqBean {
    private String token_id;
    private String opn_bnk_prov;

    public String getOpn_bnk_prov() {
        return opn_bnk_prov;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setOpn_bnk_prov(String opn_bnk_prov) {
        this.opn_bnk_prov = opn_bnk_prov;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }
}
