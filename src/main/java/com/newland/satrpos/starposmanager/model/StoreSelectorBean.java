/*
 * Holds a store id and name pair as strings; getters return the raw values, so an unset field
 * reads as null rather than "".
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class StoreSelectorBean implements Serializable{
    private String stoe_id;
    private String stoe_nm;

    public String getStoe_id() {
        return stoe_id;
    }

    public String getStoe_nm() {
        return stoe_nm;
    }

    public void setStoe_id(String stoe_id) {
        this.stoe_id = stoe_id;
    }

    public void setStoe_nm(String stoe_nm) {
        this.stoe_nm = stoe_nm;
    }
}
