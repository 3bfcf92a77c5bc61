/*
 * Request extending TokenIDBean with merc_prov and merc_city strings; the two are set
 * independently, and nothing here checks that both are present or that they match.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

public class MercQryReaeReqBean extends TokenIDBean {
    private String merc_prov;//省份编号
    private String merc_city;//城市编号

    public String getMerc_city() {
        return merc_city;
    }

    public String getMerc_prov() {
        return merc_prov;
    }

    public void setMerc_city(String merc_city) {
        this.merc_city = merc_city;
    }

    public void setMerc_prov(String merc_prov) {
        this.merc_prov = merc_prov;
    }
}
