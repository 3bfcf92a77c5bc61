/*
 * Holds one list item of merchant id and name with store name and id, all strings. Getters return
 * "" in place of null, so a missing value shows as blank rather than failing when used. Setters
 * keep null as given; only the getters substitute the empty string.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class StoeqxListItemBean implements Serializable{
    private String merc_id;
    private String merc_nm;
    private String stoe_nm;
    private String stoe_id;

    public String getMerc_id() {
        return merc_id == null ? "" : merc_id;
    }

    public String getMerc_nm() {
        return merc_nm == null ? "" : merc_nm;
    }

    public String getStoe_nm() {
        return stoe_nm == null ? "" : stoe_nm;
    }

    public String getStoe_id() {
        return stoe_id == null ? "" : stoe_id;
    }

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

    public void setMerc_nm(String merc_nm) {
        this.merc_nm = merc_nm;
    }

    public void setStoe_nm(String stoe_nm) {
        this.stoe_nm = stoe_nm;
    }

    public void setStoe_id(String stoe_id) {
        this.stoe_id = stoe_id;
    }
}
