package com.newland.satrpos.starposmanager.model.smallbusmodel;

import java.io.Serializable;

/**
 * Settlement account check: account name, account number and the holder's id number.
 */
public class ThrInfoReqBean implements Serializable {
    private String bnk_acnm;
    private String stl_oac;
    private String stl_crp_no;

    public void setBnk_acnm(String bnk_acnm) {
        this.bnk_acnm = bnk_acnm;
    }

    public void setStl_oac(String stl_oac) {
        this.stl_oac = stl_oac;
    }

    public void setStl_crp_no(String stl_crp_no) {
        this.stl_crp_no = stl_crp_no;
    }
}
