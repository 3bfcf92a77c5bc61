/*
 * Holds one subscription record as plain strings: merchant id and name, e-mail, two date fields, a
 * subscription id and a period. Each getter turns a null field into an empty string, so callers
 * can display or join values without null checks. Setters store exactly what they receive, so a
 * value set to null still reads back as "".
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

public class QrySubscrListBean implements Serializable{
    private String merc_id;
    private String merc_nm;
    private String e_mail;
    /**
     * Dates are kept as strings in whatever form they arrive in; nothing here parses or checks
     * them.
     */
    private String reg_dt;
    private String snd_dt;
    private String sub_id;
    private String sub_period;

    public String getMerc_id() {
        return merc_id == null ? "" : merc_id;
    }

    public String getMerc_nm() {
        return merc_nm == null ? "" : merc_nm;
    }

    public String getE_mail() {
        return e_mail == null ? "" : e_mail;
    }

    public String getReg_dt() {
        return reg_dt == null ? "" : reg_dt;
    }

    public String getSnd_dt() {
        return snd_dt == null ? "" : snd_dt;
    }

    public String getSub_id() {
        return sub_id == null ? "" : sub_id;
    }

    public String getSub_period() {
        return sub_period == null ? "" : sub_period;
    }

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

    public void setMerc_nm(String merc_nm) {
        this.merc_nm = merc_nm;
    }

    public void setE_mail(String e_mail) {
        this.e_mail = e_mail;
    }

    public void setReg_dt(String reg_dt) {
        this.reg_dt = reg_dt;
    }

    public void setSnd_dt(String snd_dt) {
        this.snd_dt = snd_dt;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public void setSub_period(String sub_period) {
        this.sub_period = sub_period;
    }
}
