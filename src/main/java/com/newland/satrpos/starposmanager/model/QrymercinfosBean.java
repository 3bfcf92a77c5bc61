/*
 * Carries one merchant-information record as strings: ids, contact and organisation fields, two
 * date fields, and a record count with a transaction amount total. Getters map a null field to an
 * empty string, and setters store values unchanged, so a field set to null reads back as "".
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class QrymercinfosBean implements Serializable{
    private String merc_id;
    private String ac_dt;
    private String crp_id_no;
    private String crp_phone;
    private String merc_own_org;
    private String sig_dt;
    /**
     * The count and amount totals are strings, not numbers. A caller that adds or compares them
     * must parse them first, and an unset total reads back as "", which does not parse as a
     * number.
     */
    private String totalnum;
    private String totaltxnamt;


    public String getAc_dt() {
        return ac_dt == null ? "" : ac_dt;
    }

    public String getCrp_id_no() {
        return crp_id_no == null ? "" : crp_id_no;
    }

    public String getCrp_phone() {
        return crp_phone == null ? "" : crp_phone;
    }

    public String getMerc_id() {
        return merc_id == null ? "" : merc_id;
    }

    public String getMerc_own_org() {
        return merc_own_org == null ? "" : merc_own_org;
    }

    public String getSig_dt() {
        return sig_dt == null ? "" : sig_dt;
    }

    public String getTotalnum() {
        return totalnum == null ? "" : totalnum;
    }

    public String getTotaltxnamt() {
        return totaltxnamt == null ? "" : totaltxnamt;
    }

    public void setAc_dt(String ac_dt) {
        this.ac_dt = ac_dt;
    }

    public void setCrp_id_no(String crp_id_no) {
        this.crp_id_no = crp_id_no;
    }

    public void setCrp_phone(String crp_phone) {
        this.crp_phone = crp_phone;
    }

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

    public void setMerc_own_org(String merc_own_org) {
        this.merc_own_org = merc_own_org;
    }

    public void setSig_dt(String sig_dt) {
        this.sig_dt = sig_dt;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public void setTotaltxnamt(String totaltxnamt) {
        this.totaltxnamt = totaltxnamt;
    }
}
