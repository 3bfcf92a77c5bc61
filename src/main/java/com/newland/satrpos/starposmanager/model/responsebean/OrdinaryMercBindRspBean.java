/*
 * Holds eqmtype and super_flag strings. Unlike most sibling response beans, its getters return the
 * raw fields, so an unset value comes back as null rather than "".
 */
package com.newland.satrpos.starposmanager.model.responsebean;

public class OrdinaryMercBindRspBean extends BaseRspBean{

    private String eqmtype;
    private String super_flag;

    public String getEqmtype() {
        return eqmtype;
    }

    public String getSuper_flag() {
        return super_flag;
    }

    public void setEqmtype(String eqmtype) {
        this.eqmtype = eqmtype;
    }

    public void setSuper_flag(String super_flag) {
        this.super_flag = super_flag;
    }
}
