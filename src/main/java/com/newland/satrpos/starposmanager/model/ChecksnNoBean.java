/*
 * Wraps one sn_no string and reads it back as "" instead of null.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class ChecksnNoBean implements Serializable{

    private String sn_no;

    public String getSn_no() {
        return sn_no==null?"":sn_no;
    }

    public void setSn_no(String sn_no) {
        this.sn_no = sn_no;
    }

}
