/*
 * Request that adds a merc_prov string to whatever TokenIDBean supplies; merc_prov stays null
 * until it is set.
 */
package com.newland.satrpos.starposmanager.model.smallbusmodel;

public class MercQryCityReqBean extends TokenIDBean {
    private String merc_prov;//省份编号

    public String getMerc_prov() {
        return merc_prov;
    }

    public void setMerc_prov(String merc_prov) {
        this.merc_prov = merc_prov;
    }
}
