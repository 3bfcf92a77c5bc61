/*
 * Holds one row of transaction and fee figures as plain strings, filled through setters and read
 * back through getters. The getters for ac_dt, prd_id, stl_sts, stoe_nm and txn_amt turn a null
 * field into an empty string, so callers can display or compare them without null checks. fee_amt,
 * fee_d1amt, stl_cycle and txn_cnt are returned as stored and may be null.
 */
package com.newland.satrpos.starposmanager.model;

public class TransferMoneyBean{
    /**
     * Every value is kept as a String, so any arithmetic on amounts or counts needs parsing by the
     * caller.
     */
    private String ac_dt;
    private String fee_amt;
    private String fee_d1amt;
    private String prd_id;
    private String stl_cycle;
    private String stl_sts;
    private String stoe_nm;
    private String txn_amt;
    private String txn_cnt;

    public String getAc_dt() {
        return ac_dt == null ? "" : ac_dt;
    }

    public String getFee_amt() {
        // Unlike getTxn_amt, this returns null when unset, so check it before parsing or
        // displaying.
        return fee_amt;
    }

    public String getFee_d1amt() {
        return fee_d1amt;
    }

    public String getPrd_id() {
        return prd_id == null ? "" : prd_id;
    }

    public String getStl_cycle() {
        return stl_cycle;
    }

    public String getStl_sts() {
        return stl_sts == null ? "" : stl_sts;
    }

    public String getStoe_nm() {
        return stoe_nm == null ? "" : stoe_nm;
    }

    public String getTxn_amt() {
        return txn_amt == null ? "" : txn_amt;
    }

    public String getTxn_cnt() {
        return txn_cnt;
    }

    public void setAc_dt(String ac_dt) {
        this.ac_dt = ac_dt;
    }

    public void setFee_amt(String fee_amt) {
        this.fee_amt = fee_amt;
    }

    public void setFee_d1amt(String fee_d1amt) {
        this.fee_d1amt = fee_d1amt;
    }

    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }

    public void setStl_cycle(String stl_cycle) {
        this.stl_cycle = stl_cycle;
    }

    public void setStl_sts(String stl_sts) {
        this.stl_sts = stl_sts;
    }

    public void setStoe_nm(String stoe_nm) {
        this.stoe_nm = stoe_nm;
    }

    public void setTxn_amt(String txn_amt) {
        this.txn_amt = txn_amt;
    }

    public void setTxn_cnt(String txn_cnt) {
        this.txn_cnt = txn_cnt;
    }
}
