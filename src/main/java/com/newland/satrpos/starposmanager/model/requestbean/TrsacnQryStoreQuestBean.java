/*
 * Holds the filter values of a transaction query as strings with getters and setters. The chosen
 * dates, merchant, terminal, serial number, kinds and device therefore travel together as one
 * Serializable object, for example as an Intent extra. merc_id can be set but has no getter in
 * this class.
 */
package com.newland.satrpos.starposmanager.model.requestbean;

import java.io.Serializable;

/**
 * The filter of a transaction query, handed from the summary to the store list.
 */
public class TrsacnQryStoreQuestBean implements Serializable {
    private String merc_id;
    private String usr_typ;
    /**
     * beg_dt and end_dt bound the date range. No format check is made here, so they hold whatever
     * the caller sets.
     */
    private String beg_dt;
    private String end_dt;
    private String trm_no;
    private String sn_no;
    /**
     * Each field stays null until its setter is called; this class supplies no defaults.
     */
    private String txn_cd;
    private String pay_type;
    /**
     * devType and devSn form the device filter, kept apart from the terminal and serial-number
     * fields above.
     */
    private String devType;
    private String devSn;

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

    public String getUsr_typ() {
        return usr_typ;
    }

    public void setUsr_typ(String usr_typ) {
        this.usr_typ = usr_typ;
    }

    public String getBeg_dt() {
        return beg_dt;
    }

    public void setBeg_dt(String beg_dt) {
        this.beg_dt = beg_dt;
    }

    public String getEnd_dt() {
        return end_dt;
    }

    public void setEnd_dt(String end_dt) {
        this.end_dt = end_dt;
    }

    public String getTrm_no() {
        return trm_no;
    }

    public void setTrm_no(String trm_no) {
        this.trm_no = trm_no;
    }

    public String getSn_no() {
        return sn_no;
    }

    public void setSn_no(String sn_no) {
        this.sn_no = sn_no;
    }

    public String getTxn_cd() {
        return txn_cd;
    }

    public void setTxn_cd(String txn_cd) {
        this.txn_cd = txn_cd;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevSn() {
        return devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }
}
