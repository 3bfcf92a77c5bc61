/*
 * Holds one terminal record as strings: merchant id, terminal number, serial number, store id and
 * name, and a begin and end date. Getters map null to "" so list rows can show blanks, while
 * setters keep values as given.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class TermListBean implements Serializable {

    private String merc_id;
    private String trm_no;
    private String sn_no;
    private String stoe_id;
    private String stoe_nm;
    /**
     * Begin and end dates are plain strings; nothing here parses them or checks that the begin
     * date comes before the end date.
     */
    private String begin_dat;
    private String end_dat;

    public String getBegin_dat() {
        return begin_dat == null ? "" : begin_dat;
    }

    public String getEnd_dat() {
        return end_dat == null ? "" : end_dat;
    }

    public String getMerc_id() {
        return merc_id == null ? "" : merc_id;
    }

    public String getSn_no() {
        return sn_no == null ? "" : sn_no;
    }

    public String getStoe_id() {
        return stoe_id == null ? "" : stoe_id;
    }

    public String getStoe_nm() {
        return stoe_nm == null ? "" : stoe_nm;
    }

    public String getTrm_no() {
        return trm_no == null ? "" : trm_no;
    }

    public void setBegin_dat(String begin_dat) {
        this.begin_dat = begin_dat;
    }

    public void setEnd_dat(String end_dat) {
        this.end_dat = end_dat;
    }

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

    public void setSn_no(String sn_no) {
        this.sn_no = sn_no;
    }

    public void setStoe_id(String stoe_id) {
        this.stoe_id = stoe_id;
    }

    public void setStoe_nm(String stoe_nm) {
        this.stoe_nm = stoe_nm;
    }

    public void setTrm_no(String trm_no) {
        this.trm_no = trm_no;
    }

    /**
     * Prints the raw fields, so an unset field shows as null here even though its getter returns
     * "".
     */
    @Override
    public String toString() {
        return "TermListBean{" +
                "merc_id='" + merc_id + '\'' +
                ", trm_no='" + trm_no + '\'' +
                ", sn_no='" + sn_no + '\'' +
                ", stoe_id='" + stoe_id + '\'' +
                ", stoe_nm='" + stoe_nm + '\'' +
                ", begin_dat='" + begin_dat + '\'' +
                ", end_dat='" + end_dat + '\'' +
                '}';
    }
}
