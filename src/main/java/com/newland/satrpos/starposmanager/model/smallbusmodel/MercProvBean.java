/*
 * Province entry extending BaseBeanNew: getCode returns merc_prov and getName returns prov_nm, the
 * same values as getMerc_prov and getProv_nm.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

import com.newland.satrpos.starposmanager.model.BaseBeanNew;

public class MercProvBean extends BaseBeanNew {
    private String merc_prov;
    private String prov_nm;

    public String getCode() {
        return merc_prov;
    }

    public String getMerc_prov() {
        return merc_prov;
    }

    public String getName() {
        return prov_nm;
    }

    public String getProv_nm() {
        return prov_nm;
    }

    public void setMerc_prov(String merc_prov) {
        this.merc_prov = merc_prov;
    }

    public void setProv_nm(String prov_nm) {
        this.prov_nm = prov_nm;
    }

    /**
     * Lists prov_nm before merc_prov, the reverse of the field declaration order; a null field
     * prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "MercProvBean{" +
                "prov_nm='" + prov_nm + '\'' +
                ", merc_prov='" + merc_prov + '\'' +
                '}';
    }
}
