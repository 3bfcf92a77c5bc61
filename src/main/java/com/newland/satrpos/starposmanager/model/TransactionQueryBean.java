/*
 * Carries one store's transaction totals as strings, with a getter and setter for each field.
 * TransactionQueryAdapter shows the store name, total amount and count from it. Being
 * Serializable, it can be put into an Intent extra or Bundle.
 */
package com.newland.satrpos.starposmanager.model;

import java.io.Serializable;

/**
 * One store's transaction totals (amounts in fen).
 */
public class TransactionQueryBean implements Serializable {
    private String merc_id;
    private String merc_nm;
    /**
     * Store id and name; the summary row shows only the name.
     */
    private String stoe_id;
    private String stoe_nm;
    /**
     * Totals stay as the strings received rather than parsed numbers, so each consumer must parse
     * or format them, as the adapter does with tot_txn_amt.
     */
    private String tot_txn_amt;
    private String tot_txn_cnt;
    /**
     * The fee total is carried, but TransactionQueryAdapter does not display it.
     */
    private String tot_txn_fee;

    public String getMerc_id() {
        return merc_id;
    }

    public void setMerc_id(String merc_id) {
        this.merc_id = merc_id;
    }

    public String getMerc_nm() {
        return merc_nm;
    }

    public void setMerc_nm(String merc_nm) {
        this.merc_nm = merc_nm;
    }

    public String getStoe_id() {
        return stoe_id;
    }

    public void setStoe_id(String stoe_id) {
        this.stoe_id = stoe_id;
    }

    public String getStoe_nm() {
        return stoe_nm;
    }

    public void setStoe_nm(String stoe_nm) {
        this.stoe_nm = stoe_nm;
    }

    public String getTot_txn_amt() {
        return tot_txn_amt;
    }

    public void setTot_txn_amt(String tot_txn_amt) {
        this.tot_txn_amt = tot_txn_amt;
    }

    public String getTot_txn_cnt() {
        return tot_txn_cnt;
    }

    public void setTot_txn_cnt(String tot_txn_cnt) {
        this.tot_txn_cnt = tot_txn_cnt;
    }

    public String getTot_txn_fee() {
        return tot_txn_fee;
    }

    public void setTot_txn_fee(String tot_txn_fee) {
        this.tot_txn_fee = tot_txn_fee;
    }
}
