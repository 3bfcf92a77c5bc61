/*
 * Holds a merc_id and merc_nm pair; both getters return "" instead of null, so callers can use
 * them without null checks.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class MercListBean implements Serializable{

    private String merc_id;

    private String merc_nm;

    public String getMerc_id() {
        return merc_id==null?"":merc_id;
    }

    public String getMerc_nm() {
        return merc_nm==null?"":merc_nm;
    }

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

    public void setMerc_nm(String merc_nm) {
        this.merc_nm = merc_nm;
    }
}
