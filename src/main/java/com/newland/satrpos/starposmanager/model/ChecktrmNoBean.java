/*
 * Wraps one trm_no string; the getter returns "" rather than null, so callers can use it without a
 * null check.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class ChecktrmNoBean implements Serializable{

    private String trm_no;

    public String getTrm_no() {
        return trm_no==null?"":trm_no;
    }

    public void setTrm_no(String trm_no) {
        this.trm_no = trm_no;
    }
}
