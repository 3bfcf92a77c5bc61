/*
 * Carries three strings: ac_dt and the day totals tot_amt_day and tot_fee_day. Each getter maps
 * null to an empty string, so a value never set reads as "" rather than null, and the setters
 * store their argument unchanged.
 */
package com.newland.satrpos.starposmanager.model;

public class TrasacQryStoreHeadBean {
    private String ac_dt;
    private String tot_amt_day;
    private String tot_fee_day;

    public String getAc_dt() {
        return ac_dt == null ? "" : ac_dt;
    }

    public String getTot_amt_day() {
        return tot_amt_day == null ? "" : tot_amt_day;
    }

    public String getTot_fee_day() {
        return tot_fee_day == null ? "" : tot_fee_day;
    }

    public void setAc_dt(String ac_dt) {
        this.ac_dt = ac_dt;
    }

    public void setTot_amt_day(String tot_amt_day) {
        this.tot_amt_day = tot_amt_day;
    }

    public void setTot_fee_day(String tot_fee_day) {
        this.tot_fee_day = tot_fee_day;
    }
}
